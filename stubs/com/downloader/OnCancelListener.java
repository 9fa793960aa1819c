// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, under the library's own names. See README.
package com.downloader;

/** Cancel listener; nothing in the app cancels a transfer, so it is never told. */
public interface OnCancelListener {
}
