// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, under the library's own names. See README.
package com.downloader;

/** Told, on the main thread, that the file is complete (onDownloadComplete) or that the transfer failed (onError). */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
