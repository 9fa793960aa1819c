// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, names as the callers spell them. See README.
package com.downloader;

/** Told when a transfer starts or resumes. */
public interface f {
    void a();
}
