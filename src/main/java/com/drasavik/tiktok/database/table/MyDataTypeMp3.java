/*
 * Row type for the MyDataTypeMp3 table, holding an id, a post id and a sound share URL. It also
 * implements Parcelable so it can be passed between Android components. writeToParcel and the
 * Parcel constructor must keep the same field order, id then postId then soundShareUrl, or the
 * values come back shuffled.
 */
package com.drasavik.tiktok.database.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MyDataTypeMp3 implements Parcelable {

    /**
     * With autoGenerate, Room treats an id of 0 as unset and lets SQLite assign the key.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "post_id")
    public String postId;

    @ColumnInfo(name = "sound_share_url")
    public String soundShareUrl;

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public MyDataTypeMp3(Parcel in) {
        id = in.readInt();
        postId = in.readString();
        soundShareUrl = in.readString();
    }

    public static final Creator<MyDataTypeMp3> CREATOR = new Creator<MyDataTypeMp3>() {
        @Override
        public MyDataTypeMp3 createFromParcel(Parcel in) {
            return new MyDataTypeMp3(in);
        }

        @Override
        public MyDataTypeMp3[] newArray(int size) {
            return new MyDataTypeMp3[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSoundShareUrl() {
        return soundShareUrl;
    }

    public void setSoundShareUrl(String soundShareUrl) {
        this.soundShareUrl = soundShareUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.postId);
        dest.writeString(this.soundShareUrl);
    }

    /**
     * No-argument constructor that Room uses to build rows read from the table.
     */
    public MyDataTypeMp3() {
    }
}
