// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, under the library's own names. See README.
package com.downloader;

/** Told of the bytes received so far, on the main thread. */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
