/*
 * Checks that VideoDao writes and removes MyDataTypeVideo rows, reading the table back with raw
 * SQL through Room's open helper rather than through the DAO. Each insert and delete runs on one
 * worker thread and is awaited with get(), so every query that follows sees its effect.
 */
package com.drasavik.tiktok.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.drasavik.tiktok.database.dao.VideoDao;
import com.drasavik.tiktok.database.table.MyDataTypeVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void videoRowsAreInsertedAndDeletedThroughTheDao() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The database is kept in a static field, which outlives the test that opened it.
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        // With the static field cleared, getInstance opens a new database for this test's
        // application context.
        VideoDao dao = AppDatabase.getInstance(context).getVideoDao();
        MyDataTypeVideo video = new MyDataTypeVideo();
        video.setVideoShareUrl("/Videos/VIDEO_1.mp4");
        video.videoThumbUrl = "/Videos/.thumb/IMG_1.jpg";
        // Room refuses its work on the main thread, as the app's callers know.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> dao.insert(video)).get();
        // The same object is inserted twice, and the count below expects two rows, each with its
        // own id.
        worker.submit(() -> dao.insert(video)).get();

        Cursor rows = AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase()
                .query("SELECT id, video_share_url, video_thumb_url FROM MyDataTypeVideo ORDER BY id");
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("/Videos/VIDEO_1.mp4", rows.getString(1));
        assertEquals("/Videos/.thumb/IMG_1.jpg", rows.getString(2));
        // The delete matches rows by primary key, so the object takes the first row's id before it
        // is deleted.
        video.id = rows.getInt(0);
        rows.close();
        worker.submit(() -> dao.delete(video)).get();

        rows = AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase()
                .query("SELECT id FROM MyDataTypeVideo");
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // The row left is the second insert, whose id is one above the first, for example 1 then
        // 2.
        assertEquals(video.id + 1, rows.getInt(0));
        rows.close();
    }
}
