package com.drasavik.tiktok.Utils;

import android.content.Context;

public class UpdateChecker {
    /**
     * Checks asynchronously and posts a notification only when an update is available; errors are
     * ignored.
     */
    public static void checkForUpdates(Context context) {
        com.github.javiersantos.appupdater.a_2 appUpdater = new com.github.javiersantos.appupdater.a_2(context);
        appUpdater.e(new com.github.javiersantos.appupdater.a_2.c_2() {
            @Override
            public void a(com.github.javiersantos.appupdater.h.a_2 error) {}

            @Override
            public void b(com.github.javiersantos.appupdater.j.b_2 update, Boolean isUpdateAvailable) {
                // Unboxing a null Boolean here would throw.
                if (isUpdateAvailable) {
                    // Show notification using MarketNotifier
                    new MarketNotifier(context).showMarketNotification("Update " + update.a() + " is Available.");
                }
            }
        });
        // Starts the check; the callbacks above fire later.
        appUpdater.d();
    }
}
