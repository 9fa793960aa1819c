/*
 * Connects ActivityGDPR's five view fields to views in its layout. The constructor resolves each
 * id once, and unbind releases nothing.
 */
package com.drasavik.tiktok;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ihit.pinterest.video.downloader.R;

public class ActivityGDPR_ViewBinding implements Unbinder {
    @UiThread
    public ActivityGDPR_ViewBinding(ActivityGDPR gdpr, View view) {
        // findRequiredViewAsType looks up the id under the given root view and casts the result to
        // the given class. The quoted field description is what its error names if the view is
        // absent or of another type.
        gdpr.sv_text_first = Utils.findRequiredViewAsType(view, R.id.sv_text_first, "field 'sv_text_first'", ScrollView.class);
        gdpr.sv_text_second = Utils.findRequiredViewAsType(view, R.id.sv_text_second, "field 'sv_text_second'", LinearLayout.class);
        gdpr.tv_yes = Utils.findRequiredViewAsType(view, R.id.tv_yes, "field 'tv_yes'", TextView.class);
        gdpr.tv_no = Utils.findRequiredViewAsType(view, R.id.tv_no, "field 'tv_no'", TextView.class);
        gdpr.ll_button_close = Utils.findRequiredViewAsType(view, R.id.ll_button_close, "field 'll_button_close'", LinearLayout.class);
    }

    /**
     * Nothing to release: the bound views live as long as the activity.
     */
    @Override
    public void unbind() {
    }
}
