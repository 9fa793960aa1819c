package com.example.videodownloader.tik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.example.videodownloader.tik.ui.HandlerHolder;
import com.example.videodownloader.tik.utils.BaseApp;
import com.example.videodownloader.tik.utils.PrefsManager;

public class NotificationReceiver extends BroadcastReceiver {
    String autoKey = "Auto";
    String stopAction = "Stop";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The same "Stop" action string is set in Clipboard.showNotification; both must change
        // together.
        if(stopAction.equals(intent.getAction())) {
            PrefsManager prefsManager = BaseApp.getInstance().getPrefs();
            // Clears the "Auto" preference so the clipboard service is not treated as enabled
            // after the user stops it.
            prefsManager.putBoolean(autoKey, false);
            context.stopService(new Intent(context, Clipboard.class));
            if(HandlerHolder.handler!=null){
                try {
                    Message msg = new Message();
                    // What 200 tells the UI handler that auto-download was switched off; the
                    // handler must recognise this code.
                    msg.what = 200;
                    HandlerHolder.handler.sendMessage(msg);
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }
    }
}
