// Replacement for the update-check library (not served by any registry), written from its callers in this
// app, under the library's own names. See README.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the latest version from the update feed, JSON such as {"latestVersion": "1.2"}, at the URL set
 * under "feed_url" in the "AppUpdater" preferences, compares it with the installed version name and tells
 * the listener on the main thread; a feed that is not set or can't be read is reported as an error.
 */
public class AppUpdaterUtils {

    public interface UpdateListener {
        void onFailed(AppUpdaterError error);

        void onSuccess(Update update, Boolean isUpdateAvailable);
    }

    private final Context context;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the check on a worker thread. */
    public void start() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        final String feed = context.getSharedPreferences("AppUpdater", 0).getString("feed_url", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(feed).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    final String latest = new JSONObject(response.body().string()).getString("latestVersion");
                    String installed = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName;
                    final boolean newer = compare(latest, installed) > 0;
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(new Update(latest), newer);
                        }
                    });
                } catch (final Exception e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(new AppUpdaterError(String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        }).start();
    }

    /** Compares dotted versions part by part, as numbers: 1.10 is newer than 1.9. */
    static int compare(String first, String second) {
        String[] a = first.split("\\."), b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
