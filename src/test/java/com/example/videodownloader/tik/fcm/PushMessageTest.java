/*
 * Robolectric tests of MyFirebaseMessagingService fed data-only RemoteMessages through direct
 * calls to onMessageReceived. They cover plain title and body notices and URL actions whose tap
 * opens the url. They also cover the VersionUpdate subaction, which reads a version feed whose
 * address comes from the "AppUpdater" preferences and posts a store notice only for a newer
 * version.
 */
package com.example.videodownloader.tik.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drasavik.tiktok.TestSupport;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Takes alternating keys and values, so an odd count fails on the last key; the message goes
     * straight to the service, not through Firebase delivery.
     */
    private void receive(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    @Test
    public void dataMessagesPostTheirNoticeAndUrlActionsOpenTheUrl() {
        receive("title", "Hello", "body", "New features");
        Notification plain = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(plain).getContentTitle().toString());
        assertEquals("New features", shadowOf(plain).getContentText().toString());

        receive("title", "Look", "body", "A page", "action", "URL", "url", "https://example.org/page");
        receive("title", "Config", "action", "CONFIG");
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Three messages leave two notices, so one either posted nothing or replaced another by
        // id; the URL notice is therefore found by title, not position.
        assertEquals(2, posted.size());
        Notification link = "Look".equals(shadowOf(posted.get(0)).getContentTitle().toString()) ? posted.get(0) : posted.get(1);
        // The notice's tap intent must be a VIEW of the message url.
        Intent opens = shadowOf(link.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://example.org/page", opens.getDataString());
    }

    @Test
    public void versionUpdatePostsTheStoreNoticeOnlyForANewerVersion() throws Exception {
        MockWebServer feed = new MockWebServer();
        // Served in order: the first lookup sees 1.0 and the second 1.10, so the installed version
        // must not count as older than 1.0 but must count as older than 1.10.
        feed.enqueue(new MockResponse().setBody("{\"latestVersion\": \"1.0\"}"));
        feed.enqueue(new MockResponse().setBody("{\"latestVersion\": \"1.10\"}"));
        feed.start(InetAddress.getByName("127.0.0.1"), 0);
        service.getSharedPreferences("AppUpdater", 0).edit()
                .putString("feed_url", "http://127.0.0.1:" + feed.getPort() + "/feed").commit();

        receive("action", "URL", "subaction", "VersionUpdate", "url", "https://example.org");
        TestSupport.waitFor(() -> feed.getRequestCount() == 1);
        // The request is counted before its reply is handled; the pause and the idle give any
        // notice time to appear before checking that there is none.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        receive("action", "URL", "subaction", "VersionUpdate", "url", "https://example.org");
        TestSupport.waitFor(() -> shadowOf(notifications).getNotification(100) != null);
        assertEquals("Update 1.10 is Available.", shadowOf(shadowOf(notifications).getNotification(100)).getContentText().toString());
        // The store notice is the only one posted, under id 100.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        feed.shutdown();
    }
}
