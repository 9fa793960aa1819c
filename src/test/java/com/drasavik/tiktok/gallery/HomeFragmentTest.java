/*
 * Drives HomeFragment on a started MainActivity against the local site built by
 * TestSupport.postSite, covering downloads, failures, bad input, the open-app button, paste and
 * resume. setUp makes Retrofit post its callbacks to the main thread and starts the site, so each
 * test can type a link, click search and run the main looper until a result shows. Results are
 * read from toasts, snackbars, dialogs, the saved preferences, the folders in AppSetupHelper and
 * the gallery fragments' static mediaPaths lists.
 */
package com.drasavik.tiktok.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavik.tiktok.TestSupport;
import com.drasavik.tiktok.Utils.AppSetupHelper;
import com.drasavik.tiktok.Utils.BaseApp;
import com.drasavik.tiktok.myapp.MainActivity;
import com.ihit.pinterest.video.downloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MockWebServer server;
    private String base;
    private MainActivity main;
    private EditText field;

    @Before
    public void setUp() throws Exception {
        // This must run before anything loads Retrofit's platform class, because the platform is
        // picked once per sandbox.
        TestSupport.retrofitAsOnAndroid();
        server = TestSupport.postSite();
        // The base uses the same host and port that postSite binds, so its short links and
        // redirect targets resolve to this server.
        base = "http://127.0.0.1:" + server.getPort();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        field = main.findViewById(R.id.post_url);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void search(String path) {
        field.setText(base + path);
        main.findViewById(R.id.search_image).performClick();
        // The checking dialog must already be up right after the click, before any network work
        // has ended.
        ProgressDialog checking = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        assertEquals("Checking Url....", shadowOf(checking).getMessage().toString());
    }

    private String download(String path, String folder) throws Exception {
        search(path);
        // An emptied field signals that the download finished, and waitFor keeps running
        // main-thread messages until then.
        TestSupport.waitFor(() -> field.getText().length() == 0);
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        // Preferences keep the link as it was typed, not the address it redirected to.
        assertEquals(base + path, BaseApp.getInstance().getPrefs().getLink());
        File[] files = new File(folder).listFiles(File::isFile);
        // The greatest file name is taken as the newest file, which holds only while saved names
        // grow with each download, and files[0] needs at least one file in the folder.
        File newest = files[0];
        for (File file : files) {
            if (file.getName().compareTo(newest.getName()) > 0) {
                newest = file;
            }
        }
        boolean video = folder.equals(AppSetupHelper.videoDir);
        // The saved path must already appear in the matching gallery list without the gallery
        // being reopened.
        assertTrue((video ? SavedVideosFragment.mediaPaths : SavedImagesFragment.mediaPaths).contains(newest.getPath()));
        return new String(Files.readAllBytes(newest.toPath()));
    }

    @Test
    public void goodLinksSaveTheirVideoStoryOrImageIntoTheGallery() throws Exception {
        // No dialog left over from the activity's start may still be showing before the first
        // search.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertEquals("video-bytes", download("/v", AppSetupHelper.videoDir));
        // The story page lists only an .m3u8 link, and only /720p/story.mp4 serves story-bytes, so
        // this holds only if the download turns that link into that mp4 path.
        assertEquals("story-bytes", download("/s", AppSetupHelper.videoDir));
        assertEquals("image-bytes", download("/i", AppSetupHelper.imageDir));
        assertTrue(BaseApp.getInstance().getPrefs().isDownloaded());
    }

    @Test
    public void failedTransferSaysSoAndLeavesNoFile() throws Exception {
        // The /b page points at /media/gone.mp4, which the site answers with 404.
        search("/b");
        TestSupport.waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(AppSetupHelper.videoDir).listFiles(File::isFile);
        // A folder that was never created lists as null, and that is counted as zero files.
        assertEquals(0, files == null ? 0 : files.length);
        assertFalse(BaseApp.getInstance().getPrefs().isDownloaded());
    }

    @Test
    public void linksLeadingNowhereOrUnreachableCloseTheCheckingDialog() throws Exception {
        // The post page behind /g is not served, so the search closes its dialog with the
        // invalid-URL snackbar instead of a toast.
        search("/g");
        Dialog checking = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !checking.isShowing());
        assertEquals("Please enter a valid URL...", latestSnackbar());

        // Once the server is down the connection fails, and the single toast counted below comes
        // from that failure, since the /g search showed none.
        server.shutdown();
        search("/v");
        TestSupport.waitFor(() -> !checking.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private String latestSnackbar() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The newest snackbar is read from the last child of the content frame.
        TextView text = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.snackbar_text);
        return text.getText().toString();
    }

    private String snackbarAfterClick(int button) {
        main.findViewById(button).performClick();
        // Idling shows the snackbar, and the five further seconds let it close, so the next
        // click's snackbar becomes the last child.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = latestSnackbar();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shown;
    }

    @Test
    public void badInputOrNoNetworkEachGiveTheirMessage() {
        assertEquals("Please enter a URL to download...", snackbarAfterClick(R.id.search_image));
        field.setText("not a link");
        assertEquals("Please enter a valid URL...", snackbarAfterClick(R.id.search_image));
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable returns false, and a request count of 0 shows
        // that this check comes before any request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        field.setText(base + "/v");
        assertEquals("No internet connection !!", snackbarAfterClick(R.id.search_image));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void openButtonLaunchesTheSitesAppOrSaysItIsMissing() {
        // With the app not installed, the button only shows the not-installed toast.
        main.findViewById(R.id.open_tiktok).performClick();
        assertEquals(main.getString(R.string.str_tiktok_not_installed), ShadowToast.getTextOfLatestToast());

        String site = main.getString(R.string.str_tiktok_package_name);
        ComponentName launcher = new ComponentName(site, site + ".Main");
        // An activity with a MAIN and LAUNCHER filter makes the package look installed and
        // launchable to the package manager.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        main.findViewById(R.id.open_tiktok).performClick();
        assertEquals(site, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void pasteTakesTheFirstLinkAndResumeSkipsTheLastDownloadedOne() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "see https://pin.it/one and https://pin.it/two"));
        main.findViewById(R.id.btnPaste).performClick();
        // Of the two links on the clipboard, only the first goes into the field.
        assertEquals("https://pin.it/one", field.getText().toString());

        field.setText("");
        BaseApp.getInstance().getPrefs().putLink("https://pin.it/one");
        // onResume is called directly, and because the clipboard link equals the last downloaded
        // one, the field stays empty.
        main.getSupportFragmentManager().getFragments().get(0).onResume();
        // A second of idling lets any clipboard work posted by the resume run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", field.getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://pin.it/three"));
        main.getSupportFragmentManager().getFragments().get(0).onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A link that differs from the saved one is filled in.
        assertEquals("https://pin.it/three", field.getText().toString());
    }
}
