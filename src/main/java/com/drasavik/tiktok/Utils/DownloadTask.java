/*
 * Downloads one pin's media into public Downloads storage under the app-name folder and reports
 * progress through notifications. The constructor posts a progress notification with id 100, and
 * execute runs doInBackground, which picks downloadVideo or downloadImage by isVideo. Each method
 * names its files from the current time and hands the requests to PRDownloader, whose progress
 * listener keeps rewriting notification 100 through the shared builder. On completion the file
 * goes to the media scanner, notification 100 is cancelled and a tap-to-open notification with id
 * 101 is posted; on error notification 100 is cancelled and the server message is toasted.
 */
package com.drasavik.tiktok.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.downloader.Progress;
import com.ihit.pinterest.video.downloader.R;
import com.drasavik.tiktok.myapp.MainActivity;

import java.io.File;

public class DownloadTask extends AsyncTask<Void, Integer, Void> {


    Context context;
    /**
     * fileName is rewritten in stages by the download methods, first to a millisecond timestamp
     * and then to the final name, and the completion listener reads it, so one task should run one
     * download.
     */
    private String url, fileName;
    private String thumbnailUrl;
    private boolean isVideo;
    /**
     * Absolute paths are filled in only by the completion listeners; thumbName holds the
     * thumbnail's file name once downloadVideo has finished naming it.
     */
    String downloadedPath;
    String thumbName;
    String thumbPath;
    private NotificationManager notificationManager;
    private Notification notification = null;
    /**
     * Shared by the constructor and both progress listeners, which mutate it and rebuild
     * notification 100 from it, so the icon, title and progress bar carry over between updates.
     */
    private NotificationCompat.Builder builder;
    /**
     * Posts a notification that opens MainActivity in a fresh task when tapped; it uses id 101, so
     * it never replaces the progress notification (id 100), but each later completion replaces the
     * previous one.
     */
    public void showCompletionNotification(String title, String message) {
        // Create an Intent to handle the click action

      String channelId = context.getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        Intent intent2 = new Intent(context, MainActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent;
        // Apps targeting Android 12 and later must declare PendingIntent mutability, so
        // FLAG_IMMUTABLE is added only there; FLAG_UPDATE_CURRENT makes repeated calls reuse one
        // PendingIntent with refreshed contents.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
             intent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else{
             intent = PendingIntent.getActivity(context, 0, intent2,  PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(intent);
        builder.setSmallIcon(R.drawable.logo);
        Bitmap argb8888 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        builder.setLargeIcon(argb8888);
        // The same intent doubles as a full-screen intent, marked high priority by the true
        // argument.
        builder.setFullScreenIntent(intent,true);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setVibrate(null);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = 101;
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Runs on the calling thread and posts the starting notification (id 100, no progress bar yet)
     * at once, before execute is called; its title is replaced once progress arrives.
     */
    public DownloadTask(Context context, String url, String thumbnailUrl, boolean isVideo) {
        this.context = context;
        this.url = url;
        this.isVideo = isVideo;
        this.thumbnailUrl = thumbnailUrl;
        final String NOTIFICATION_CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Build the notification
        Bitmap argb8888 = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_tool);

        builder = new NotificationCompat.Builder(context,NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(argb8888)
                .setContentTitle("downloading....")
                .setContentText("")
                .setSound(null)
                .setAutoCancel(true);

        // setColor tints the notification on API 22 and above; the strict comparison excludes
        // Lollipop itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }

        // Show the notification
        notificationManager.notify(100, builder.build());
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (isVideo) {
            downloadVideo(context, url, thumbnailUrl, isVideo);
        } else {
            downloadImage(context, url, thumbnailUrl, isVideo);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        Toast.makeText(context, "Downloading Start", Toast.LENGTH_SHORT).show();
    }

    public void downloadImage(Context context, String mainUrl, String url1, final boolean isVideo) {
        this.fileName = "" + System.currentTimeMillis();
        thumbName = "" + System.currentTimeMillis();

        // Directory for Image
        File imgDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + context.getResources().getString(R.string.app_name) + "/Images/");
        if (!imgDir.isDirectory()) {
            imgDir.mkdirs();
        }


        // Copies fileName so the image and thumbnail names share one timestamp even if the two
        // clock reads above differed.
        thumbName = fileName;
        // Takes the extension from the URL's file name, leaving out any query string; a name
        // without one is saved as .jpg.
        String ext = MimeTypeMap.getFileExtensionFromUrl(mainUrl);
        // Example: a URL ending in /photo.png at time 1700000000000 gives Img_1700000000000.png,
        // and one ending in /photo gives Img_1700000000000.jpg.
        fileName = "Img_" + fileName + (ext.isEmpty() ? ".jpg" : "." + ext);

        com.downloader.request.DownloadRequest downloadRequest =
                com.downloader.PRDownloader.download(mainUrl, imgDir.getAbsolutePath(), fileName)
                        .build();

        downloadRequest.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        });

        downloadRequest.setOnProgressListener(new com.downloader.OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Multiplying before dividing keeps whole percents: 512000 of 2048000 bytes gives
                // 51200000 / 2048000 = 25.
                int progressPercent = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                builder.setProgress(100, progressPercent, false);

                // Update content title with the current progress percentage
                builder.setContentTitle("Downloading...." + progressPercent + " %");

                notification = builder.build();
                // Reusing id 100 updates the existing notification in place instead of stacking
                // new ones.
                notificationManager.notify(100, notification);

            }
        });

        downloadRequest.setOnPauseListener(new com.downloader.OnPauseListener() {
            @Override
            public void onPause() {

            }
        });

        downloadRequest.setOnCancelListener(new com.downloader.OnCancelListener() {
        });

        downloadRequest.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // Rebuilds the same Images folder and fileName the request was saved under, since
                // downloadedPath is set only here.
                String path = Environment.DIRECTORY_DOWNLOADS + "/" + context.getResources().getString(R.string.app_name) + "/";

                String PATH3;
                if (!isVideo) {
                    PATH3 = String.valueOf(Environment.getExternalStoragePublicDirectory(path));
                    File file3 = new File(PATH3 + "/Images/" + fileName);
                    downloadedPath = String.valueOf(file3);
                }
                File MyFile = new File(String.valueOf(downloadedPath));
                // The scan and the broadcast both ask the media store to index the new file so it
                // appears in gallery apps; the scan callback does nothing.
                MediaScannerConnection.scanFile(context, new String[]{MyFile.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(MyFile));
                context.sendBroadcast(intent);


                Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                // Cancels the progress notification before posting the completion one, which uses
                // a separate id.
                notificationManager.cancel(100);

                // Title and message of the completion notification
                String notificationTitle = "Download Completed";
                String notificationMessage = "Click to open";

                showCompletionNotification(notificationTitle, notificationMessage);



            }

            @Override
            public void onError(com.downloader.Error error) {
                // A failure leaves no notification behind; only the toast reports it.
                Toast.makeText(context, error.getServerErrorMessage(), Toast.LENGTH_SHORT).show();
                notificationManager.cancel(100);
            }
        });
    }

    /**
     * Saves a video under Videos and its thumbnail under Videos/.thumb as two independent
     * downloads; doInBackground calls this only with isVideo true, the case that sets both
     * directories and names.
     */
    public void downloadVideo(Context context, String mainUrl, String url1, boolean isVideo) {
        this.fileName = "" + System.currentTimeMillis();
        thumbName = "" + System.currentTimeMillis();

        // Directory for image
        File vidDir2 = null;
        // Directory for Video
        File vidDir = null;
        if (isVideo) {
            vidDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + context.getResources().getString(R.string.app_name) + "/Videos/");
            if (!vidDir.isDirectory()) {
                vidDir.mkdirs();
            }
            // The dot-prefixed .thumb folder keeps thumbnails apart from the video files.
            vidDir2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + context.getResources().getString(R.string.app_name) + "/Videos/" + ".thumb");
            if (!vidDir2.isDirectory()) {
                vidDir2.mkdirs();
            }

            // Example: at 1700000000000 this yields VIDEO_1700000000000.mp4 and
            // /IMG_1700000000000.jpg, both names sharing one timestamp.
            thumbName = fileName;
            fileName = "VIDEO_" + fileName + ".mp4";
            thumbName = "/IMG_" + thumbName + ".jpg";

        }

        if (isVideo) {

            // The thumbnail download starts without being waited on and its result is ignored, so
            // the video proceeds even if the thumbnail fails.
            com.downloader.PRDownloader.download(url1, vidDir2.getAbsolutePath(), thumbName)
                    .build()
                    .start(new com.downloader.OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                        }

                        @Override
                        public void onError(com.downloader.Error error) {

                        }
                    });
        }

        com.downloader.request.DownloadRequest downloadRequest =
                com.downloader.PRDownloader.download(mainUrl, vidDir.getAbsolutePath(), fileName)
                        .build();

        downloadRequest.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        });

        downloadRequest.setOnProgressListener(new com.downloader.OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Same percentage as in downloadImage, written to the same notification id 100.
                int progressPercent = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                builder.setProgress(100, progressPercent, false);

                // Update content title with the current progress percentage
                builder.setContentTitle("Downloading...." + progressPercent + " %");

                notification = builder.build();
                notificationManager.notify(100, notification);

            }
        });

        downloadRequest.setOnPauseListener(new com.downloader.OnPauseListener() {
            @Override
            public void onPause() {

            }
        });

        downloadRequest.setOnCancelListener(new com.downloader.OnCancelListener() {
        });
        downloadRequest.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                String path = Environment.DIRECTORY_DOWNLOADS + "/" + context.getResources().getString(R.string.app_name) + "/";

                String PATH3, PATH2;
                // Records the video path and the thumbnail path; only the video file is passed to
                // the media scanner below.
                if (isVideo) {
                    PATH3 = String.valueOf(Environment.getExternalStoragePublicDirectory(path));
                    File file3 = new File(PATH3 + "/Videos/" + fileName);
                    downloadedPath = String.valueOf(file3);

                    PATH2 = String.valueOf(Environment.getExternalStoragePublicDirectory(path));
                    File file2 = new File(PATH2 + "/Videos/.thumb/" + thumbName);
                    thumbPath = String.valueOf(file2);
                }
                File MyFile = new File(String.valueOf(downloadedPath));
                MediaScannerConnection.scanFile(context, new String[]{MyFile.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(MyFile));
                context.sendBroadcast(intent);


                Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                // As in downloadImage, the progress notification is removed and id 101 announces
                // completion.
                notificationManager.cancel(100);


                // Title and message of the completion notification
                String notificationTitle = "Download Completed";
                String notificationMessage = "Click to open";

                showCompletionNotification(notificationTitle, notificationMessage);



            }

            @Override
            public void onError(com.downloader.Error error) {
                Toast.makeText(context, error.getServerErrorMessage(), Toast.LENGTH_SHORT).show();
                notificationManager.cancel(100);
            }
        });
    }
}
