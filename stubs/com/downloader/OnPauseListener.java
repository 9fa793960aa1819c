// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, under the library's own names. See README.
package com.downloader;

/** Told when a transfer is paused. */
public interface OnPauseListener {
    void onPause();
}
