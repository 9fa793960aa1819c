package com.drasavik.tiktok.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;

import com.drasavik.tiktok.database.table.MyDataTypeVideo;

@Dao
public interface VideoDao {

    /**
     * Deletes by primary key only; the other fields of the passed object are ignored.
     */
    @Delete
    void delete(MyDataTypeVideo videos);

}
