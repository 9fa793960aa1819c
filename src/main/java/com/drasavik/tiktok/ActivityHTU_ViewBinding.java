/*
 * Assigns ActivityHTU's toolbar and button fields from the given root view. unbind is empty.
 */
package com.drasavik.tiktok;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ihit.pinterest.video.downloader.R;

public class ActivityHTU_ViewBinding implements Unbinder {
    @UiThread
    public ActivityHTU_ViewBinding(ActivityHTU htu, View view) {
        // Each lookup fails with the field description rather than leaving the field null.
        htu.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        htu.btnokunderstand = Utils.findRequiredViewAsType(view, R.id.btnokunderstand, "field 'btnokunderstand'", Button.class);
    }

    /**
     * Nothing to release: the bound views live as long as the activity.
     */
    @Override
    public void unbind() {
    }
}
