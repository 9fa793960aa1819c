// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, names as the callers spell them. See README.
package com.downloader;

/** Told, on the main thread, that the file is complete (a) or that the transfer failed (b). */
public interface c_2 {
    void a();

    void b(a_2 error);
}
