/*
 * A screen with no logic that only inflates the privacy policy layout.
 */
package com.drasavik.tiktok;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ihit.pinterest.video.downloader.R;

public class PrivacyPolicy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All content comes from the layout resource, and no views are bound or listened to.
        setContentView(R.layout.activity_privacy_policy);
    }
}
