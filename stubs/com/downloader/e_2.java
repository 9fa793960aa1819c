// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, names as the callers spell them. See README.
package com.downloader;

/** Told of the bytes received so far, on the main thread. */
public interface e_2 {
    void a(j progress);
}
