/*
 * Application subclass that publishes itself as a static instance, creates the preferences helper
 * and the high-importance notification channel, then starts the ad SDK. Multidex is installed in
 * attachBaseContext, before onCreate runs.
 */
package com.example.videodownloader.tik.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.ihit.pinterest.video.downloader.R;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;

public class BaseApp extends Application {

    /**
     * Set in onCreate and null before that, so getInstance returns null if called earlier, for
     * example from attachBaseContext.
     */
    public static BaseApp instance;
    /**
     * Created in onCreate; getPrefs returns null until then.
     */
    PrefsManager prefs;

    public static BaseApp getInstance() {
        return instance;
    }


    private SdkInitializationListener createSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {

            }
        };
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load during the
        // rest of startup.
        MultiDex.install(this);
    }

    public PrefsManager getPrefs() {
        return prefs;
    }

    /**
     * Creating a channel whose id already exists does not duplicate it, so running this on every
     * launch keeps one channel, and its importance stays as first created.
     */
    public void createNotificationChannel2() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(com.mopub.mobileads.R.string.default_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code running in the rest of onCreate can already reach getInstance.
        instance = this;
        prefs = new PrefsManager(this);
        createNotificationChannel2();

        // The SDK is configured with an id read from resources and info-level logging; the
        // listener passed in does nothing when initialization finishes.
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(getString(R.string.fbBanner_setting));

        configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
        MoPub.initializeSdk(this, configBuilder.build(), createSdkListener());
    }
}
