// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, under the library's own names. See README.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;

/** Entry point: makes requests and pauses or resumes them by the id that start gave. */
public class PRDownloader {

    /** Nothing to set up: each request makes what it needs. */
    public static void initialize(Context context) {
    }

    /** A request for url, saved as dir/fileName once started. */
    public static DownloadRequest download(String url, String dir, String fileName) {
        return new DownloadRequest(url, dir, fileName);
    }

    /** Resumes a paused transfer where its file ends. */
    public static void resume(int id) {
        DownloadRequest.resume(id);
    }

    /** Pauses a running transfer; the part received stays on disk. */
    public static void pause(int id) {
        DownloadRequest.pause(id);
    }
}
