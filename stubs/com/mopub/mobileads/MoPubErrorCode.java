// Stand-in for the MoPub ad SDK (an ad service, not rebuilt): nothing loads, and every ad load reports
// failure through its listener, so the app's no-ad paths run. See README.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
