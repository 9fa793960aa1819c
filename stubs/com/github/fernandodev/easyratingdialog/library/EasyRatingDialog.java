// Replacement for the rating-prompt library (not served by any registry), written from its callers in this
// app, under the library's own names: counts uses, then asks once for a store rating. See README.
package com.github.fernandodev.easyratingdialog.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class EasyRatingDialog {

    static final int USES_BEFORE_ASKING = 5;

    private final Context context;
    private final SharedPreferences prefs;

    public EasyRatingDialog(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("EasyRatingDialog", 0);
    }

    /** Counts one use. */
    public void onStart() {
        prefs.edit().putInt("uses", prefs.getInt("uses", 0) + 1).apply();
    }

    /** Asks for a store rating once enough uses are counted, and only once. */
    public void showIfNeeded() {
        if (prefs.getBoolean("asked", false) || prefs.getInt("uses", 0) < USES_BEFORE_ASKING) {
            return;
        }
        prefs.edit().putBoolean("asked", true).apply();
        new AlertDialog.Builder(context)
                .setTitle("Enjoying the app?")
                .setMessage("Please rate it in the store.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
