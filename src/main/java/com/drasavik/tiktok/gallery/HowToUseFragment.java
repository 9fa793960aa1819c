/*
 * Shows the usage help screen with a bottom banner ad and a button that sends the user back to the
 * first tab of the host MainActivity.
 */
package com.drasavik.tiktok.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.applovin.mediation.ads.MaxAdView;
import com.ihit.pinterest.video.downloader.R;
import com.drasavik.tiktok.myapp.MainActivity;

public class HowToUseFragment extends Fragment {
    View rootView;
    Button okButton;

    /**
     * Needs rootView already inflated to find the container. The banner fills the width at the
     * standard banner height, and any exception is printed, not thrown.
     */
    public void loadAd() {
        try {
            MaxAdView adView = new MaxAdView(getString(R.string.fbBanner_pastedownload), getActivity());
            int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            ));

            ViewGroup adContainer = rootView.findViewById(R.id.layads);
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);

            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.fragment_howtouse, container, false);
        this.okButton = this.rootView.findViewById(R.id.btnokunderstand);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            // The host must be a MainActivity for this cast to hold; index 0 selects its first
            // tab.
            public void onClick(View v) {
                ((MainActivity) HowToUseFragment.this.getActivity()).selectTab(0);
            }
        });
        // Called after rootView is assigned, which loadAd needs for its lookup.
        loadAd();
        return this.rootView;
    }

}
