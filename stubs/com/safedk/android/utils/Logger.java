// Stand-in for the SafeDK ad-monitoring SDK (part of the ad services, not rebuilt): it only logs. See README.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
