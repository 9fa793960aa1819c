/*
 * Defines the Room database that holds the video and mp3 tables and gives out one shared instance,
 * built lazily the first time getInstance runs. Callers reach the video table through getVideoDao.
 */
package com.drasavik.tiktok.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.drasavik.tiktok.database.dao.VideoDao;
import com.drasavik.tiktok.database.table.MyDataTypeMp3;
import com.drasavik.tiktok.database.table.MyDataTypeVideo;

@Database(entities = {MyDataTypeVideo.class, MyDataTypeMp3.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Set once by getInstance and then returned to every caller; volatile so that other threads
    // see the built object.
    private static volatile AppDatabase instance;

    private static AppDatabase buildDatabase(final Context context) {
        // Opens or creates the file "Tiktok.db" with no migrations registered, using the Context
        // from the first caller.
        return Room.databaseBuilder(context, AppDatabase.class, "Tiktok.db")
                .build();
    }

    public abstract VideoDao getVideoDao();

    public static AppDatabase getInstance(final Context context) {
        synchronized (AppDatabase.class) {
            synchronized (AppDatabase.class) {
                // Only the first call builds the database; later calls return the same object
                // whatever Context they pass.
                if (instance == null) {
                    instance = buildDatabase(context);
                }
                return instance;
            }
        }
    }

}
