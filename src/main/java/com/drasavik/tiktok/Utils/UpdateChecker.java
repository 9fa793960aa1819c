/*
 * Checks once for a newer release using AppUpdaterUtils and, only when one is found, posts a
 * MarketNotifier notification naming the latest version; failures are ignored.
 */
package com.drasavik.tiktok.Utils;

import android.content.Context;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

public class UpdateChecker {
    public static void checkForUpdates(Context context) {
        AppUpdaterUtils appUpdater = new AppUpdaterUtils(context);
        appUpdater.withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onFailed(AppUpdaterError error) {}

            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                // Example: a latest version of 2.1 gives the text Update 2.1 is Available.
                if (isUpdateAvailable) {
                    // Show notification using MarketNotifier
                    new MarketNotifier(context).showMarketNotification("Update " + update.getLatestVersion() + " is Available.");
                }
            }
        });
        // The listener is attached before start so the check's result is delivered to it.
        appUpdater.start();
    }
}
