/*
 * Application subclass that sets up process-wide state once at startup. It installs MultiDex
 * before anything else runs. Then onCreate starts the AppLovin SDK, publishes the app as a static
 * singleton, creates the preferences helper, prepares storage folders through AppSetupHelper and
 * registers the notification channel that DownloadTask and MarketNotifier post to.
 */
package com.drasavik.tiktok.Utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.ihit.pinterest.video.downloader.R;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BaseApp extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the application has been created.
     */
    public static BaseApp instance;
    PrefsHelper prefs;
    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both MultiDex installers run here because attachBaseContext precedes onCreate, so the
        // extra dex files are loaded before any class in them is needed.
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    public PrefsHelper getPrefs() {
        return prefs;
    }

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This is the same channel id string resource that DownloadTask and MarketNotifier
            // pass to their builders, so their notifications land on this high-importance channel.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel =
                    new NotificationChannel(channelId, channelName, importance);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/drasavik/tiktok/Utils/BaseApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinInitListener(this) );

        instance = this;
        prefs = new PrefsHelper(this);
        AppSetupHelper.setupFolders(this);
        createNotificationChannel();

    }
}
