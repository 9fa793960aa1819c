/*
 * Tests the Gallery tab's Videos and Images pages against real files in the folders AppSetupHelper
 * names. setUp writes two videos and one image with fixed modification times, so the order can be
 * checked. The second test follows a grid item's buttons: delete removes the file and its row,
 * share sends a content URI that the test reads back, and a tap on a video opens
 * PlayVideoFullscreenActivity, which is then driven until it plays.
 */
package com.drasavik.tiktok.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.drasavik.tiktok.Utils.AppSetupHelper;
import com.drasavik.tiktok.gallery.SavedImagesFragment;
import com.drasavik.tiktok.gallery.SavedVideosFragment;
import com.ihit.pinterest.video.downloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private File older;
    private File newer;
    private File image;

    /**
     * Each file holds its own name as bytes, so a read-back shows which file a URI opened, and
     * parent folders are created as needed.
     */
    private static File saved(String folder, String name, long modified) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        // Times are in milliseconds, 1000000, 2000000 and 3000000, so the order does not depend on
        // when the test runs.
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // As on a phone, the public folders lie in the external storage that the FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        older = saved(AppSetupHelper.videoDir, "1000.mp4", 1_000_000L);
        newer = saved(AppSetupHelper.videoDir, "2000.mp4", 2_000_000L);
        image = saved(AppSetupHelper.imageDir, "3000.jpg", 3_000_000L);
    }

    /** The gallery's two pages, Videos then Images, of a started main screen. */
    private static List<Fragment> galleryPages(MainActivity main) {
        // Index 1 is the Gallery tab, in the order MainActivity adds its pages.
        Fragment gallery = main.getSupportFragmentManager().getFragments().get(1);
        // Idling runs pending main-thread work, so the gallery's child fragments exist before they
        // are listed.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery.getChildFragmentManager().getFragments();
    }

    private static GridView grid(Fragment page) {
        return page.getView().findViewById(R.id.photos_grid);
    }

    @Test
    public void tabsListTheirFolderNewestFirstOrTheEmptyView() {
        // Deleting the image before the activity starts makes the Images page open on an empty
        // folder.
        image.delete();
        List<Fragment> pages = galleryPages(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertTrue(pages.get(0) instanceof SavedVideosFragment);
        GridView videos = grid(pages.get(0));
        assertEquals(2, videos.getAdapter().getCount());
        // Newest first means 2000.mp4, modified at 2000000, comes ahead of 1000.mp4 at 1000000.
        assertEquals(newer.getPath(), videos.getAdapter().getItem(0));
        assertEquals(older.getPath(), videos.getAdapter().getItem(1));

        assertTrue(pages.get(1) instanceof SavedImagesFragment);
        assertEquals(0, grid(pages.get(1)).getAdapter().getCount());
        assertEquals(View.VISIBLE, pages.get(1).getView().findViewById(R.id.idLlNoMedia).getVisibility());

        // Emptied outside the app, the videos page shows no stale items once it resumes.
        older.delete();
        newer.delete();
        pages.get(0).onResume();
        // getCount goes through the grid to its adapter, so it shows the state after the resume
        // rescanned the folder.
        assertEquals(0, videos.getCount());
        assertEquals(View.VISIBLE, pages.get(0).getView().findViewById(R.id.idLlNoMedia).getVisibility());
    }

    @Test
    public void itemsDeleteShareAndPlayTheirFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Fragment> pages = galleryPages(main);
        GridView videos = grid(pages.get(0));

        // Item 1 is the older video, and its delete button removes the file and drops the row at
        // once.
        videos.getAdapter().getView(1, null, videos).findViewById(R.id.delete_check_layout).performClick();
        assertFalse(older.exists());
        assertEquals(1, videos.getAdapter().getCount());

        GridView images = grid(pages.get(1));
        // Sharing goes through a chooser, so the content URI sits in the inner intent's
        // EXTRA_STREAM.
        images.getAdapter().getView(0, null, images).findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading the URI through the content resolver proves it opens 3000.jpg, whose bytes are
        // its own name.
        try (InputStream in = main.getContentResolver().openInputStream(stream)) {
            assertEquals("3000.jpg", new String(in.readAllBytes()));
        }

        // After the delete, item 0 is the remaining newer video.
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.image_video).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        // ShadowMediaPlayer can only prepare a data source it has media info for, here 1000 ms
        // long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The player is built from the intent the tap started, so it gets the same vid_data extra.
        PlayVideoFullscreenActivity player = Robolectric.buildActivity(PlayVideoFullscreenActivity.class, play).setup().get();
        SurfaceView surface = player.findViewById(R.id.video_surface);
        // The fake surface is never created on its own, so each registered callback is told by
        // hand, which hands the surface to the player.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Idling runs the asynchronous prepare and then the listener that starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(newer.getPath()), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());
    }
}
