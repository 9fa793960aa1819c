/*
 * Posts a notification on the default channel that, when tapped, opens this app's store listing
 * through a market: URI, with the app name as the title and the caller's text as the body.
 */
package com.drasavik.tiktok.Utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ihit.pinterest.video.downloader.R;

public class MarketNotifier {

    private Context context;

    public MarketNotifier(Context context) {
        this.context = context;
    }
    public void showMarketNotification(String updateDesciption) {
        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.icon);
        Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);


        PendingIntent pendingIntent;
        //FLAG_IMMUTABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, marketIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, marketIntent,
                   PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.setContentIntent(pendingIntent);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(updateDesciption);
        builder.setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // DownloadTask uses id 100 for its progress notification as well, so this notification and
        // a running download's progress replace each other.
        int notificationId = 100;
        manager.notify(notificationId, builder.build());
    }

}
