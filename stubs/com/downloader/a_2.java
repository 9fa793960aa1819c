// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, names as the callers spell them. See README.
package com.downloader;

/** Why a transfer failed. */
public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
