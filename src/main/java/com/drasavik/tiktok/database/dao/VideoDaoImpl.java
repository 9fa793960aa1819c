/*
 * Stores and removes MyDataTypeVideo rows for VideoDao. Each field is bound into a prepared SQL
 * statement held by a Room adapter, and every call runs inside a transaction on the shared
 * database.
 */
package com.drasavik.tiktok.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavik.tiktok.database.table.MyDataTypeVideo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDaoImpl implements VideoDao {

    // Used by insert and delete to open and close their transactions; the adapters are also built
    // on it.
    public final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    // The insert and delete adapters are kept; the update and single-statement objects built here
    // are never stored or used.
    public VideoDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<MyDataTypeVideo>(__db) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next id. A new
                // MyDataTypeVideo() with id 0 gets a fresh id, while id 5 is inserted as 5, and OR
                // ABORT makes the insert fail if a row 5 already exists.
                return "INSERT OR ABORT INTO `MyDataTypeVideo`(`id`,`post_id`," +
                        "`video_share_url`,`video_thumb_url`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, MyDataTypeVideo
                    value) {
                // Bind positions 1 to 4 follow the column order in the query; each null String is
                // bound as SQL NULL.
                stmt.bindLong(1, value.id);
                if (value.postId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.postId);
                }
                if (value.videoShareUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.videoShareUrl);
                }
                if (value.videoThumbUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.videoThumbUrl);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<MyDataTypeVideo>(__db) {
            public String createQuery() {
                // Rows are matched by id only; the other fields are ignored, and an id with no
                // matching row deletes nothing.
                return "DELETE FROM `MyDataTypeVideo` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, MyDataTypeVideo value) {
                stmt.bindLong(1, value.id);
            }
        };
        new EntityDeletionOrUpdateAdapter<MyDataTypeVideo>(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT `MyDataTypeVideo` SET `id` = ?,`post_id` = ?," +
                        "`video_share_url` = ?,`video_thumb_url` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, MyDataTypeVideo
                    value) {
                // id is bound twice: position 1 is the new value and position 5 picks the row in
                // the WHERE clause.
                stmt.bindLong(1, value.id);
                if (value.postId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.postId);
                }
                if (value.videoShareUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.videoShareUrl);
                }
                if (value.videoThumbUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.videoThumbUrl);
                }
                stmt.bindLong(5, value.id);
            }
        };
        new SharedSQLiteStatement(__db) {
            public String createQuery() {
                String _query = "DELETE FROM MyDataTypeVideo WHERE id = ?";
                return _query;
            }
        };

    }

    @Override
    public void insert(MyDataTypeVideo video) {
        // If insert throws, setTransactionSuccessful is never reached, so endTransaction in
        // finally rolls the statement back.
        database.beginTransaction();
        try {
            this.insertionAdapter.insert(video);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(MyDataTypeVideo videos) {
        database.beginTransaction();
        try {
            // Binds the entity's id and runs the DELETE inside the transaction opened above.
            this.deleteAdapter.handle(videos);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
