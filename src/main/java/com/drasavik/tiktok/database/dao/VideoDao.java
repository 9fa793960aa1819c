package com.drasavik.tiktok.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;

import com.drasavik.tiktok.database.table.MyDataTypeVideo;

@Dao
public interface VideoDao {

    /**
     * An id of 0 gets a new generated id.
     */
    @Insert
    void insert(MyDataTypeVideo video);

    /**
     * Deletes by primary key only; the other fields of the passed object are ignored.
     */
    @Delete
    void delete(MyDataTypeVideo videos);

}
