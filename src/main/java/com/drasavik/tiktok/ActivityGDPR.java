/*
 * Runs a consent screen with two stages and then moves on to the how-to activity. onCreate
 * inflates the layout and binds the five view fields through ButterKnife. It then attaches click
 * listeners. Yes and No both hide the first text panel and show the second. The close button
 * launches ActivityHTU and finishes this activity, so Back from there does not return here.
 */
package com.drasavik.tiktok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ihit.pinterest.video.downloader.R;
import com.safedk.android.utils.Logger;

public class ActivityGDPR extends AppCompatActivity {

    /**
     * The bound fields stay null until ButterKnife.bind fills them in onCreate.
     */
    @BindView(R.id.sv_text_first)
    ScrollView sv_text_first;

    @BindView(R.id.sv_text_second)
    LinearLayout sv_text_second;

    @BindView(R.id.tv_yes)
    TextView tv_yes;

    @BindView(R.id.tv_no)
    TextView tv_no;

    @BindView(R.id.ll_button_close)
    LinearLayout ll_button_close;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gdpr);

        // This must follow setContentView, because binding looks up the ids in the inflated
        // layout. It must also precede the listener setup, which dereferences the bound fields.
        ButterKnife.bind(this);

        // The tv_no listener below has an identical body, so either choice leads to the same
        // second panel.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_text_first.setVisibility(View.GONE);
                sv_text_second.setVisibility(View.VISIBLE);
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_text_first.setVisibility(View.GONE);
                sv_text_second.setVisibility(View.VISIBLE);
            }
        });

        ll_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity itself is the launcher, while the intent is built from the
                // application context.
                startActivityWithLog(ActivityGDPR.this, new Intent(getApplicationContext(), ActivityHTU.class));
                finish();
            }

            // The helper writes a fixed debug log line before anything else. A null intent is
            // logged and then returns without starting an activity.
            public static void startActivityWithLog(Activity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }

                activity.startActivity(intent);
            }
        });
    }
}
