/*
 * Initialization callback that BaseApp hands to AppLovinSdk.initializeSdk; it ignores its
 * constructor argument and only writes a log line once the SDK reports it is initialized.
 */
package com.drasavik.tiktok.Utils;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    AppLovinInitListener(BaseApp baseApp) {
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        Log.i("Log", "onSdkInitialized");
    }
}
