/*
 * Handles the notification's "Stop" broadcast by setting the "Auto" preference to false, stopping
 * the Clipboard service and sending message code 200 to HomeFragment's handler when one is set.
 * Other actions are ignored.
 */
package com.drasavik.tiktok.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.drasavik.tiktok.Utils.BaseApp;
import com.drasavik.tiktok.Utils.PrefsHelper;
import com.drasavik.tiktok.gallery.HomeFragment;

public class NotificationReceiver extends BroadcastReceiver {
    String autoKey = "Auto";
    String stopAction = "Stop";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Calling equals on the constant means a null action fails the test and does not throw.
        if(stopAction.equals(intent.getAction())) {
            PrefsHelper prefsManager = BaseApp.getInstance().getPrefs();
            prefsManager.putBoolean(autoKey, false);
            context.stopService(new Intent(context, Clipboard.class));
            // The handler is static and may be null when no HomeFragment has set it; a failed send
            // is only printed.
            if(HomeFragment.messageHandler!=null){
                try {
                    Message msg = new Message();
                    msg.what = 200;
                    HomeFragment.messageHandler.sendMessage(msg);
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }
    }
}
