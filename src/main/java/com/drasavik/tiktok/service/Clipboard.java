/*
 * Runs as a foreground service that watches the system clipboard and passes the first link found
 * in copied text to VideoFetcher. onCreate posts the ongoing notification through startForeground,
 * then registers the clipboard listener, and onDestroy unregisters that listener. The
 * notification's Stop button targets NotificationReceiver on API 26+. A start command whose action
 * is "Stop" drops the foreground state or stops the service. The listener reads the context field
 * that onCreate sets.
 */
package com.drasavik.tiktok.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.drasavik.tiktok.Utils.UrlFinder;
import com.drasavik.tiktok.Utils.VideoFetcher;
import com.drasavik.tiktok.myapp.MainActivity;
import com.ihit.pinterest.video.downloader.R;

import java.util.ArrayList;

public class Clipboard extends Service {
    public ClipboardManager clipboardManager;
    /**
     * Created with the service and registered in onCreate; onDestroy removes this same object, so
     * it must still be the registered instance when the service is destroyed.
     */
    ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardListener();

    /**
     * Points at this service once onCreate runs; the listener uses it to build VideoFetcher and to
     * show error toasts.
     */
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.context = this;

        // The service enters the foreground through showNotification before it starts listening to
        // the clipboard.
        showNotification("TikTok Downloader - On", "Copy Link to Instant Download");

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so that clipboard changes no longer reach a
        // destroyed service.
        if (clipListener != null)
            clipboardManager.removePrimaryClipChangedListener(clipListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts this sticky service; only the "Stop"
        // action is acted on, and any other start leaves the service as it is.
        if (intent != null)
            if ("Stop".equals(intent.getAction())) {
                stopForegroundNotification();
            }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and registers the listener again.
        return Service.START_STICKY;
    }

    private void stopForegroundNotification() {

        // On API 26 and above only the foreground state and its notification are removed, and the
        // service keeps listening; below that the whole service stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            stopSelf();
        }

        Log.d("Clipboard", "stop: ");
    }


    class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {

        /**
         * Called on every primary clip change; only the first clip item is read, and only when it
         * has text.
         */
        public void onPrimaryClipChanged() {
            try {
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData != null)
                    if (clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        String urlClipBoard = "";

                        if (item.getText() != null) {
                            urlClipBoard += item.getText().toString();
                            // get list url from clipboard item
                            ArrayList<String> arrayList = UrlFinder.extractUrls(urlClipBoard);
                            // If extractUrls returns [u1, u2], u1 replaces the text; if it finds
                            // none, the whole clip text is kept and is still tested below.
                            if (arrayList.size() > 0)
                                urlClipBoard = arrayList.get(0);

                            // The prefix test also accepts "https" links; text that does not begin
                            // with "http" is ignored.
                            if (urlClipBoard.startsWith("http")) {
                                VideoFetcher myDownload = new VideoFetcher(context);
                                myDownload.fetchPage(urlClipBoard);
                            }
                        }
                    }
            } catch (Exception e) {
                // Any exception while reading the clip or fetching is shown as a short toast with
                // its message instead of escaping the listener.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the notification under the fixed id 11, so repeated calls replace one notification; on
     * API 26+ the channel named by the resource id must already exist for it to appear.
     */
    public void showNotification(String title, String message) {
        int NOTIFICATION_ID = 11;
        int requestCode = 0;

        // Tapping the notification body opens MainActivity; FLAG_UPDATE_CURRENT keeps any existing
        // PendingIntent with request code 0 and updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Intent stopIntent = new Intent(this, Service.class);
        stopIntent.setAction("Stop");
        PendingIntent.getService(this, 0, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pStopIntent;
        // On API 26+ the Stop broadcast names NotificationReceiver as its component; below that
        // the intent carries only the "Stop" action and no component.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent1 = new Intent(this, NotificationReceiver.class);
            intent1.setAction("Stop");
            pStopIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0,
                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent1 = new Intent();
            intent1.setAction("Stop");
            pStopIntent = PendingIntent.getBroadcast(this, 0,
                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(com.mopub.mobileads.R.string.default_notification_channel_name);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .addAction(android.R.drawable.ic_media_pause, "Stop",
                                pStopIntent);

        startForeground(NOTIFICATION_ID,
                notificationBuilder.build());
    }

}
