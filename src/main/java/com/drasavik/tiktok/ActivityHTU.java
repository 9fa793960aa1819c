/*
 * Shows the how-to-use layout and waits on its one button: ButterKnife fills both fields from that
 * layout, and a tap starts MainActivity and finishes this activity, so Back from the main screen
 * does not come here again.
 */
package com.drasavik.tiktok;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasavik.tiktok.myapp.MainActivity;
import com.ihit.pinterest.video.downloader.R;

/**
 * How-to-use screen shown once after the consent screen; its button opens MainActivity.
 */
public class ActivityHTU extends AppCompatActivity {

    @BindView(R.id.toolbar)
    LinearLayout toolbar;

    @BindView(R.id.btnokunderstand)
    Button btnokunderstand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htu);
        // bind can only find the ids once setContentView has run, and both fields stay null until
        // it does.
        ButterKnife.bind(this);

        btnokunderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityHTU.this, MainActivity.class));
                finish();
            }
        });
    }
}
