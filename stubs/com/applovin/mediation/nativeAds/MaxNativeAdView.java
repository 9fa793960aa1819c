// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): nothing loads, and every ad load reports
// failure through its listener, so the app's no-ad paths run. See README.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
