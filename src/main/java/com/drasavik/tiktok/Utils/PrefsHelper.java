/*
 * Wraps one private SharedPreferences file, MyPrefs, storing a saved link, a downloaded flag and
 * arbitrary boolean flags; each call reopens the file from the stored context and every write uses
 * commit, which writes synchronously.
 */
package com.drasavik.tiktok.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    Context context;

    public PrefsHelper(Context context) {
        this.context = context;
    }


    public void putLink(String link) {
        // Mode 0 is MODE_PRIVATE; the success result of commit is ignored.
        SharedPreferences settings = context.getSharedPreferences("MyPrefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("LINK", link);
        editor.commit();
    }

    public String getLink(){
        SharedPreferences settings = context.getSharedPreferences("MyPrefs", 0);
        // Returns an empty string when no link has been saved.
        return settings.getString("LINK", "");
    }
    public void setDownloaded() {
        SharedPreferences settings = context.getSharedPreferences("MyPrefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isDownloaded", true);
        editor.commit();
    }

    public boolean isDownloaded(){
        SharedPreferences settings = context.getSharedPreferences("MyPrefs", 0);
        // Defaults to false; putBoolean("isDownloaded", true) sets the same entry.
        return settings.getBoolean("isDownloaded", false);
    }


    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", 0);
        return preferences.getBoolean(key, false);

    }

}
