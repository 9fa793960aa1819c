// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, names as the callers spell them. See README.
package com.downloader;

import android.content.Context;

import com.downloader.r.a_2;

/** Entry point: makes requests and pauses or resumes them by the id that start gave. */
public class g {

    /** Nothing to set up: each request makes what it needs. */
    public static void d(Context context) {
    }

    /** A request for url, saved as dir/fileName once started. */
    public static a_2 b(String url, String dir, String fileName) {
        return new a_2(url, dir, fileName);
    }

    /** Resumes a paused transfer where its file ends. */
    public static void c(int id) {
        a_2.resume(id);
    }

    /** Pauses a running transfer; the part received stays on disk. */
    public static void f(int id) {
        a_2.pause(id);
    }
}
