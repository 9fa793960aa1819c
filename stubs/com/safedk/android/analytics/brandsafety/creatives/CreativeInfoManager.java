// Stand-in for the SafeDK ad-monitoring SDK (part of the ad services, not rebuilt): it only logs. See README.
package com.safedk.android.analytics.brandsafety.creatives;

public class CreativeInfoManager {
    public static void a(String sdkPackage, Object player) {
    }
}
