package com.drasavik.tiktok.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.ihit.pinterest.video.downloader.R;

import java.io.File;

/**
 * App-wide settings: the premium flag, the gallery folders and the share and network helpers.
 */
public class AppSetupHelper {

    public static boolean isPremium;

    /**
     * The folders DownloadTask writes, Downloads/<app_name>/Images/ and /Videos/, each with a
     * trailing separator; the Dir and Path names are the same folder.
     */
    public static String imageDir, imagePath, videoDir, videoPath;

    public static void setupFolders(Context context) {
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
                + "/" + context.getString(R.string.app_name)) + File.separator;
        imageDir = imagePath = root + "Images" + File.separator;
        videoDir = videoPath = root + "Videos" + File.separator;
    }

    /**
     * Offers the file to other apps through a chooser, by a content URI of the app's FileProvider.
     */
    public static void shareFile(String type, String path, int requestCode, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(share, "Share via"), requestCode);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
