package com.drasavik.tiktok.database.table;

import androidx.room.Entity;

/**
 * Has no fields, yet it is listed as an entity and its table holds id, post_id and
 * sound_share_url.
 */
@Entity
public class MyDataTypeMp3 {

}
