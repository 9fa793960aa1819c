/*
 * Robolectric tests of PasteAndDownloadActivity. A shared link fills the field, and a download
 * from a local test server lands in the app's Videos folder and is recorded in the Room database.
 * Bad or offline input gets its toast, and the Open and all-in-one buttons follow which packages
 * are installed. Each test but the last starts its screens through start, with the link as the
 * share extra or none. The PhoneEnvironment shadow, applied to the whole class, makes the expected
 * storage path match the one the screen writes to.
 */
package com.example.videodownloader.tik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.tiktok.TestSupport;
import com.drasavik.tiktok.database.AppDatabase;
import com.drasavik.tiktok.myapp.MainActivity;
import com.ihit.pinterest.video.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PasteAndDownloadActivityTest.PhoneEnvironment.class)
public class PasteAndDownloadActivityTest {

    /** As on a phone, a public folder named by an absolute path still lies in the external storage. */
    @Implements(Environment.class)
    public static class PhoneEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // Null asks the shadow for its base folder, and java.io.File joins even an absolute
            // type beneath that parent, so "/Name/Videos/" becomes base/Name/Videos.
            return new File(ShadowEnvironment.getExternalStoragePublicDirectory(null), type);
        }
    }

    /**
     * setup runs the screen through create, start and resume, so the field already holds the extra
     * when this returns; null means no shared link.
     */
    private static PasteAndDownloadActivity start(String sharedUrl) {
        Intent intent = new Intent().putExtra("EXTRA-SHARE-URL", sharedUrl);
        return Robolectric.buildActivity(PasteAndDownloadActivity.class, intent).setup().get();
    }

    @Test
    public void sharedShortLinkIsSavedAndRecorded() throws Exception {
        TestSupport.retrofitAsOnAndroid();
        // Clears the cached database so getInstance below builds one for this test's context
        // instead of reusing one left by another test.
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        MockWebServer server = TestSupport.postSite();
        String link = "http://127.0.0.1:" + server.getPort() + "/v";
        PasteAndDownloadActivity screen = start(link);
        EditText field = screen.findViewById(R.id.etVideoLink);
        assertEquals(link, field.getText().toString());

        screen.findViewById(R.id.btnVideoDownload).performClick();
        // A one-slot array, because the lambda cannot assign a local; it carries the last query
        // out of the wait.
        Cursor[] rows = new Cursor[1];
        // Polls until the download has written exactly one row.
        TestSupport.waitFor(() -> (rows[0] = AppDatabase.getInstance(screen).getOpenHelper().getReadableDatabase()
                .query("SELECT video_share_url, video_thumb_url FROM MyDataTypeVideo")).getCount() == 1);
        rows[0].moveToFirst();
        File video = new File(rows[0].getString(0));
        // The video must sit in the public folder named after the app, joined through
        // PhoneEnvironment, under its own file name.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory("/" + screen.getString(R.string.app_name) + "/Videos/"), video.getName()), video);
        assertEquals("video-bytes", new String(Files.readAllBytes(video.toPath())));
        assertTrue(rows[0].getString(1).contains("/Videos/.thumb/IMG_"));
        // A finished download clears the field and keeps the link in the preferences.
        assertEquals("", field.getText().toString());
        assertEquals(link, com.drasavik.tiktok.Utils.BaseApp.getInstance().getPrefs().getLink());

        // The action button of the snackbar shown on completion leads back to MainActivity.
        screen.findViewById(R.id.snackbar_action).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        server.shutdown();
    }

    @Test
    public void linksGivingNoPinCloseTheDialogAndSaySo() throws Exception {
        TestSupport.retrofitAsOnAndroid();
        MockWebServer server = TestSupport.postSite();
        // No redirect at all, then a redirect to a pin page that is gone.
        for (String path : new String[] {"/x", "/g"}) {
            PasteAndDownloadActivity screen = start("http://127.0.0.1:" + server.getPort() + path);
            screen.findViewById(R.id.btnVideoDownload).performClick();
            // downloadDialog is read directly, as the test shares the screen's package; its
            // closing marks the end of the failed lookup.
            TestSupport.waitFor(() -> !screen.downloadDialog.isShowing());
            assertEquals("Please Insert Valid Link", ShadowToast.getTextOfLatestToast());
        }
        server.shutdown();
    }

    @Test
    public void emptyInvalidOrOfflineInputGiveTheirMessage() {
        PasteAndDownloadActivity screen = start(null);
        screen.findViewById(R.id.btnVideoDownload).performClick();
        assertEquals("Please Insert link", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.etVideoLink)).setText("no link here");
        screen.findViewById(R.id.btnVideoDownload).performClick();
        assertEquals("Please Insert Valid Link", ShadowToast.getTextOfLatestToast());
        // The field still holds "no link here", yet the next click reports the connection, so the
        // network is checked before the link is validated.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnVideoDownload).performClick();
        assertEquals("Please, Check Your Internet Connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAndAllInOneButtonsFollowWhatIsInstalled() {
        PasteAndDownloadActivity screen = start(null);
        // Nothing is installed yet, so Open can only complain and the second button offers
        // installing.
        screen.findViewById(R.id.btnOpen).performClick();
        assertEquals("Pinterest is not installed.", ShadowToast.getTextOfLatestToast());
        Button allInOne = screen.findViewById(R.id.idOpenAllInOne);
        assertEquals(screen.getString(R.string.install_all_in_one_downloader), allInOne.getText().toString());
        allInOne.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Agreeing in the dialog leads, once the main looper has run, to the store page of the
        // all-in-one package.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String allInOnePackage = screen.getString(R.string.all_in_one_download_package);
        assertEquals("market://details?id=" + allInOnePackage, shadowOf(screen).getNextStartedActivity().getDataString());

        for (String app : new String[] {"com.pinterest", allInOnePackage}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(screen.getPackageManager()).installPackage(info);
            // Each package also gets a MAIN/LAUNCHER activity, so a launch intent can be resolved
            // for it and not just its install recorded.
            ComponentName launcher = new ComponentName(app, app + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(screen.getPackageManager()).addActivityIfNotPresent(launcher);
            shadowOf(screen.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        }
        screen.findViewById(R.id.btnOpen).performClick();
        assertEquals("com.pinterest", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh screen is built, since the label checked below must be the one it shows when
        // created after the install.
        screen = Robolectric.buildActivity(PasteAndDownloadActivity.class).setup().get();
        allInOne = screen.findViewById(R.id.idOpenAllInOne);
        assertEquals(screen.getString(R.string.open_all_in_one_downloader), allInOne.getText().toString());
        allInOne.performClick();
        // Now the button opens the installed app instead of the store.
        assertEquals(allInOnePackage, shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
    }
}
