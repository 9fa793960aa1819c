// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, names as the callers spell them. See README.
package com.downloader;

/** Progress of a transfer: a bytes of b received; b is -1 when the server gives no length. */
public class j {
    public final long a;
    public final long b;

    public j(long current, long total) {
        a = current;
        b = total;
    }
}
