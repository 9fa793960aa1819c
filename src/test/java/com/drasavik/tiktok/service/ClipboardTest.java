/*
 * Robolectric tests of the Clipboard service and the auto-save switch on MainActivity that drives
 * it. On SDK 28 the switch starts and stops the service and mirrors its state into the "Auto"
 * preference, and the Stop action on the service's foreground notice undoes all three. At the
 * runner's default level, the switch row is hidden and refuses to turn on. The last test creates
 * the service, copies links to a local test server and reads back the files the service saves.
 */
package com.drasavik.tiktok.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.drasavik.tiktok.TestSupport;
import com.drasavik.tiktok.Utils.AppSetupHelper;
import com.drasavik.tiktok.Utils.BaseApp;
import com.drasavik.tiktok.myapp.MainActivity;
import com.ihit.pinterest.video.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    /**
     * Its shadow queues the services started and stopped through this application, and each
     * getNext call takes the oldest entry not yet read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(sdk = 28)
    public void switchRunsTheServiceUntilItsNotificationSaysStop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwitchCompat autoSave = main.findViewById(R.id.switchAutoSave);
        assertEquals(View.VISIBLE, autoSave.getVisibility());

        autoSave.setChecked(true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Clipboard.class.getName(), started.getComponent().getClassName());
        assertTrue(BaseApp.getInstance().getPrefs().getBoolean("Auto"));
        autoSave.setChecked(false);
        // Turning the switch off must stop the very component it started.
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        assertFalse(BaseApp.getInstance().getPrefs().getBoolean("Auto"));

        autoSave.setChecked(true);
        started = shadowOf(app).getNextStartedService();

        // Creating the service is enough for it to go to the foreground, so its notice can be read
        // without calling onStartCommand.
        Clipboard service = Robolectric.buildService(Clipboard.class, started).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Stop", notification.actions[0].title.toString());
        notification.actions[0].actionIntent.send();
        // Sending the action only queues work; idling the main looper runs it before the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Clipboard.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(BaseApp.getInstance().getPrefs().getBoolean("Auto"));
        assertFalse(autoSave.isChecked());
    }

    @Test
    public void fromAndroid10TheSwitchIsHiddenAndRefuses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwitchCompat autoSave = main.findViewById(R.id.switchAutoSave);
        assertEquals(View.GONE, main.findViewById(R.id.idLlSwitchLayout).getVisibility());

        autoSave.setChecked(true);
        assertFalse(autoSave.isChecked());
        assertEquals("This feature is not support after android 10", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Copies text, waits for the service to finish with it and returns the content of the one file
     * saved in folder.
     */
    private String copyAndWait(String text, String folder) throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing old notices first keeps a notice 101 left from an earlier copy from ending the
        // wait at once.
        notifications.cancelAll();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        TestSupport.waitFor(() -> shadowOf(notifications).getNotification(101) != null);
        assertNull(shadowOf(notifications).getNotification(100));
        // Only plain files count, so the .thumb folder beside the videos is skipped; the folder
        // must then hold exactly one.
        File[] files = new File(folder).listFiles(File::isFile);
        assertEquals(1, files.length);
        return new String(Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void copiedLinksAreSavedWithProgressAndCompletionNotices() throws Exception {
        TestSupport.retrofitAsOnAndroid();
        MockWebServer server = TestSupport.postSite();
        String base = "http://127.0.0.1:" + server.getPort();
        // Only created, not started, yet that is enough for the clipboard changes below to be
        // picked up.
        Robolectric.buildService(Clipboard.class).create();

        // The link sits inside other words, so the service must find it in the copied text; /v
        // ends as a video holding "video-bytes".
        assertEquals("video-bytes", copyAndWait("Look at this " + base + "/v", AppSetupHelper.videoDir));
        File[] thumbs = new File(AppSetupHelper.videoDir, ".thumb").listFiles();
        // The listing is taken once; the wait then polls until it held one file and that file is
        // non-empty.
        TestSupport.waitFor(() -> thumbs.length == 1 && thumbs[0].length() > 0);
        // /i goes to the image folder, so the video saved above does not upset its single-file
        // check.
        assertEquals("image-bytes", copyAndWait(base + "/i", AppSetupHelper.imageDir));
        server.shutdown();
    }
}
