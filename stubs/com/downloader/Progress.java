// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, under the library's own names. See README.
package com.downloader;

/** Progress of a transfer: currentBytes of totalBytes received; totalBytes is -1 when the server gives no length. */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long current, long total) {
        currentBytes = current;
        totalBytes = total;
    }
}
