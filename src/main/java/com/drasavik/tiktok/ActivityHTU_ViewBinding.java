package com.drasavik.tiktok;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.ihit.pinterest.video.downloader.R;

public class ActivityHTU_ViewBinding implements Unbinder {
    @UiThread
    public ActivityHTU_ViewBinding(ActivityHTU htu, View view) {
        htu.toolbar = a_2.c(view, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        htu.btnokunderstand = a_2.c(view, R.id.btnokunderstand, "field 'btnokunderstand'", Button.class);
    }
}
