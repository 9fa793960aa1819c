/*
 * Row type for the MyDataTypeVideo table, holding an id, a post id, a share URL and a thumbnail
 * URL. VideoDaoImpl binds these fields when it inserts or deletes a row. The class is Parcelable,
 * and writeToParcel and the protected Parcel constructor must agree on the order id, postId,
 * videoShareUrl, videoThumbUrl.
 */
package com.drasavik.tiktok.database.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MyDataTypeVideo implements Parcelable {

    /**
     * Left at 0 for a new row, so that the insert's nullif(?, 0) lets SQLite assign the next id;
     * delete uses this value alone to find the row.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "post_id")
    public String postId;

    @ColumnInfo(name = "video_share_url")
    public String videoShareUrl;

    @ColumnInfo(name = "video_thumb_url")
    public String videoThumbUrl;


    public String getVideoShareUrl() {
        return videoShareUrl;
    }

    public void setVideoShareUrl(String videoShareUrl) {
        this.videoShareUrl = videoShareUrl;
    }


    public static final Parcelable.Creator<MyDataTypeVideo> CREATOR = new Parcelable.Creator<MyDataTypeVideo>() {
        @Override
        public MyDataTypeVideo createFromParcel(Parcel source) {return new MyDataTypeVideo(source);}
        @Override
        public MyDataTypeVideo[] newArray(int size) {return new MyDataTypeVideo[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must also be read at the same position in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.postId);
        dest.writeString(this.videoShareUrl);
        dest.writeString(this.videoThumbUrl);
    }

    /**
     * Used by Room and by callers building a new row, whose id stays 0 until it is inserted.
     */
    public MyDataTypeVideo() {
    }

    /**
     * Called only through CREATOR, and reads fields in writeToParcel order.
     */
    protected MyDataTypeVideo(Parcel in) {
        this.id = in.readInt();
        this.postId = in.readString();
        this.videoShareUrl = in.readString();
        this.videoThumbUrl = in.readString();
    }
}
