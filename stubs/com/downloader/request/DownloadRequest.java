// Replacement for the download library (not served by any registry), written from its callers in this app:
// a real HTTP transfer through OkHttp, under the library's own names. See README.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One transfer of url into dir/fileName on a worker thread; every listener is told on the main thread.
 */
public class DownloadRequest {

    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final File file;
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;
    private OnPauseListener pauseListener;
    private OnDownloadListener downloadListener;
    private Handler mainThread;
    private int id;
    private boolean paused;
    private boolean working;

    public DownloadRequest(String url, String dir, String fileName) {
        this.url = url;
        this.file = new File(dir, fileName);
    }

    /** The request is complete as made. */
    public DownloadRequest build() {
        // Returns this same request, whereas PRDownloader's builder makes a new DownloadRequest
        // here.
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        pauseListener = listener;
        return this;
    }

    /**
     * The listener is dropped and nothing here can cancel, whereas PRDownloader keeps it and calls
     * onCancel when the request is cancelled.
     */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    /** Starts the transfer and gives the id that pause and resume take. */
    public int start(OnDownloadListener listener) {
        downloadListener = listener;
        mainThread = new Handler(Looper.getMainLooper());
        // Ids come from a counter, so starting the same url and file twice gives two ids;
        // PRDownloader derives the id from the url, folder and file name.
        id = ids.incrementAndGet();
        running.put(id, this);
        transferInBackground(false);
        return id;
    }

    public static void pause(int id) {
        DownloadRequest request = running.get(id);
        if (request != null) {
            synchronized (request) {
                request.paused = true;
            }
        }
    }

    public static void resume(int id) {
        DownloadRequest request = running.get(id);
        if (request != null) {
            synchronized (request) {
                if (!request.paused) {
                    return;
                }
                request.paused = false;
                if (!request.working) {
                    request.transferInBackground(true);
                }
            }
        }
    }

    private synchronized void transferInBackground(final boolean resuming) {
        working = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                transfer(resuming);
            }
        });
    }

    private void transfer(boolean resuming) {
        long done = resuming ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        if (startListener != null) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    startListener.onStartOrResume();
                }
            });
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            if (response.code() != 206) {
                // The server sent the whole file, not the rest of it.
                done = 0;
            }
            long length = response.body().contentLength();
            final long total = length < 0 ? -1 : done + length;
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) {
                        final Progress progress = new Progress(done, total);
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgress(progress);
                            }
                        });
                    }
                    synchronized (this) {
                        if (paused) {
                            working = false;
                            if (pauseListener != null) {
                                mainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pauseListener.onPause();
                                    }
                                });
                            }
                            return;
                        }
                    }
                }
            }
            running.remove(id);
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onDownloadComplete();
                }
            });
        } catch (final Exception e) {
            running.remove(id);
            file.delete();
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onError(new com.downloader.Error(String.valueOf(e.getMessage())));
                }
            });
        }
    }
}
