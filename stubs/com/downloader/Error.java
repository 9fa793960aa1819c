// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, under the library's own names. See README.
package com.downloader;

/** Why a transfer failed. */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    public String getServerErrorMessage() {
        return message;
    }
}
