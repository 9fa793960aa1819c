// Stand-in for the SafeDK ad-monitoring SDK (part of the ad services, not rebuilt): it only logs. See README.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context application) {
    }
}
