package com.drasavik.tiktok;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Helpers for tests whose work goes through other threads and comes back on the main thread. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Retrofit posts its callbacks to the main thread only where it sees the Dalvik VM, as on a phone.
     * Under Robolectric it is shown that VM while it picks its platform, once per sandbox.
     */
    public static void retrofitAsOnAndroid() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main thread's messages until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * A site on 127.0.0.1 whose short links /v, /s, /i, /b and /g redirect to post pages holding a video,
     * a story video, an image whose link has no extension, a video whose file is gone, and no page at
     * all; each page carries its data in both the current (__PWS_DATA__) and the older (initial-state)
     * form.
     */
    public static MockWebServer postSite() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        final String base = "http://127.0.0.1:" + server.getPort();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.matches("/[vsibg]")) {
                    return new MockResponse().setResponseCode(302)
                            .setHeader("Location", base + "/pin" + path + "/sent/?invite=1");
                }
                if (path.matches("/pin/[vsibg]/sent/\\?invite=1")) {
                    return new MockResponse().setBody("redirected");
                }
                switch (path) {
                    case "/pin/v":
                        return page("v", "{\"story_pin_data\":null,\"videos\":{\"video_list\":{\"V_720P\":{\"url\":\""
                                + base + "/media/clip.mp4\",\"thumbnail\":\"" + base + "/media/thumb.jpg\"}}}}");
                    case "/pin/s":
                        return page("s", "{\"story_pin_data\":{\"pages\":[{\"video\":{\"video_list\":{\"V_HLSV3_MOBILE\":"
                                + "{\"url\":\"" + base + "/hls/story.m3u8\",\"thumbnail\":\"t.jpg\"}}}}]},\"videos\":null}");
                    case "/pin/i":
                        return page("i", "{\"story_pin_data\":null,\"videos\":null,\"images\":{\"orig\":{\"url\":\""
                                + base + "/media/photo\"}}}");
                    case "/pin/b":
                        return page("b", "{\"story_pin_data\":null,\"videos\":{\"video_list\":{\"V_720P\":{\"url\":\""
                                + base + "/media/gone.mp4\",\"thumbnail\":\"t.jpg\"}}}}");
                    case "/media/clip.mp4":
                        return new MockResponse().setBody("video-bytes");
                    case "/media/thumb.jpg":
                        return new MockResponse().setBody("thumb-bytes");
                    case "/720p/story.mp4":
                        return new MockResponse().setBody("story-bytes");
                    case "/media/photo":
                        return new MockResponse().setBody("image-bytes");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        return server;
    }

    private static MockResponse page(String pin, String data) {
        return new MockResponse().setBody("<html><head><script id=\"__PWS_DATA__\" type=\"application/json\">"
                + "{\"props\":{\"initialReduxState\":{\"resources\":{\"PinResource\":{\"pin-1\":{\"data\":"
                + data + "}}}}}}</script><script id=\"initial-state\" type=\"application/json\">{\"pins\":{\""
                + pin + "\":" + data + "}}</script></head><body></body></html>");
    }
}
