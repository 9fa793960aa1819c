/*
 * Room database holding video and mp3 record tables in "Tiktok.db", reached through one lazily
 * built process-wide instance. It is version 1, lists no migrations and does not export its
 * schema.
 */
package com.example.videodownloader.tik.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.videodownloader.tik.database.dao.Mp3Dao;
import com.example.videodownloader.tik.database.dao.VideoDao;
import com.example.videodownloader.tik.database.table.MyDataTypeMp3;
import com.example.videodownloader.tik.database.table.MyDataTypeVideo;

@Database(entities = {MyDataTypeVideo.class, MyDataTypeMp3.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile lets the double-checked locking in getInstance hand a fully built database to other
    // threads.
    private static volatile AppDatabase instance;

    public abstract VideoDao videoDao();

    public abstract Mp3Dao mp3Dao();

    // No builder options are set, so Room's defaults apply, including its refusal to run queries
    // on the main thread.
    private static AppDatabase buildDatabase(final Context context) {
        return Room.databaseBuilder(context,
                AppDatabase.class,
                "Tiktok.db")
                .build();

    }

    public static AppDatabase getInstance(final Context context) {
        // The outer check skips the lock once the database exists; the inner check stops two
        // threads that both saw null from each building one. Later calls ignore their context.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context);
                }
            }
        }
        return instance;
    }
}
