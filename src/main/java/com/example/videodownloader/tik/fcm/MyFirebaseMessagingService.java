/*
 * Receives Firebase Cloud Messaging pushes and turns data payloads into notifications.
 * sendNotification reads title, body, action and subaction. The "URL" action shows a notification
 * that opens the given url, or with subaction "VersionUpdate" runs the update check and shows
 * nothing. "CONFIG" does nothing, and any other action gets a notification with an empty intent.
 * Notification payloads and new tokens are only logged.
 */
package com.example.videodownloader.tik.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.drasavik.tiktok.Utils.UpdateChecker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ihit.pinterest.video.downloader.R;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Override onNewToken to get new token here
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // The refreshed registration token is only written to the log here.
        Log.d("NEW_TOKEN", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only a data payload with at least one key leads to a notification; a message carrying
        // both a data and a notification part has each part handled on its own.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> params = remoteMessage.getData();
            sendNotification(params);

            logShortLivedTaskDone();
        }

        if (remoteMessage.getNotification() != null) {

            String messageTitle = remoteMessage.getNotification().getTitle();
            String messageBody = remoteMessage.getNotification().getBody();

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    /**
     * Logs when the task that can run after a notification is complete.
     */
    private void logShortLivedTaskDone() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Receive Notification from FCM Server
     *
     * @param params Map[title, body, action, subaction, url]
     */
    private void sendNotification(Map<String, String> params) {
        try {
            Intent intent;
            String title = params.get("title");
            String body = params.get("body");

            String action = params.get("action");
            String subaction = params.get("subaction");


            // Absent keys become empty strings, so the switch on action and the equalsIgnoreCase
            // call on subaction never see null.
            if (action == null)
                action = "";
            if (subaction == null)
                subaction = "";

            switch (action) {
                case "URL":
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.get("url")));
                    // For "VersionUpdate" the prepared intent is dropped and no notification is
                    // posted; UpdateChecker takes over.
                    if (subaction.equalsIgnoreCase("VersionUpdate")) {
                        UpdateChecker.checkForUpdates(getApplicationContext());
                        return;
                    }

                    break;
                case "CONFIG":

                    return;
                default:
                    intent = new Intent();
            }

            // FLAG_ACTIVITY_CLEAR_TOP makes an activity already in the task come to the front,
            // closing those above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_stat_ic_notification)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A random id from 1 to 9999 usually gives each push its own notification; a repeated
            // id replaces the earlier one.
            notificationManager.notify(getRandomNumber(1, 9999), notificationBuilder.build());

        } catch (Exception ignore) {
            // Any failure while building or posting is logged with its stack trace, and the push
            // then shows nothing.
            Log.e(TAG, "Push notification not shown", ignore);
        }
    }

    /**
     * Returns a uniform integer in [min, max]: for (1, 9999), nextInt(9999) yields 0 to 9998, and
     * adding 1 gives 1 to 9999. max must be at least min, since nextInt throws on a bound that is
     * not positive.
     */
    public int getRandomNumber(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

}
