/*
 * Shows a two-page pager of saved videos and images under a tab strip, with a banner ad above and
 * below it. onCreateView inflates the layout, keeps the host activity, copies the stored premium
 * flag into AppSetupHelper.isPremium and starts both banners. onViewCreated then queues setupTabs
 * on the UI thread. setupTabs creates the tabs first, sizes the pager adapter from the tab count,
 * and links tabs and pager in both directions. Both ad loaders read rootView and activity, so they
 * must run after those fields are assigned.
 */
package com.drasavik.tiktok.gallery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.tabs.TabLayout;
import com.ihit.pinterest.video.downloader.R;
import com.drasavik.tiktok.Utils.AppSetupHelper;

/**
 * Hosts the saved-media pager with two tabs plus top and bottom banner ads; the activity is held
 * in a field so the ad loaders can reach it.
 */
public class CreationsFragment extends Fragment {
    /**
     * Set in onCreateView; the ad loaders and onViewCreated rely on it being assigned first.
     */
    private Activity activity;
    View rootView;
    ViewPager pager;
    SharedPreferences prefs;
    TabLayout tabLayout;

    /**
     * Must run after the view is inflated, because tabLayout and pager come from rootView;
     * exceptions while adding tabs are only printed.
     */
    public void setupTabs() {
        try {
            this.tabLayout.addTab(this.tabLayout.newTab().setText("Videos"));
            this.tabLayout.addTab(this.tabLayout.newTab().setText("Images"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page count comes from the tab count, which is 2 after the two addTab calls, so every
        // tab has a page. The child fragment manager keeps the pages nested in this fragment.
        this.pager.setAdapter(new CreationsPagerAdapter(getChildFragmentManager(), this.tabLayout.getTabCount()));
        // Swipes update the selected tab, and the listener below does the reverse, moving the
        // pager when a tab is tapped.
        this.pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                CreationsFragment.this.pager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * Builds a full-width banner at the standard banner height, puts it in the bottom container,
     * shows the container and starts loading. Any exception is printed, not thrown.
     */
    public void loadBottomAd() {
        try {
            // Uses the activity set in onCreateView, so this must run after that
            // assignment.
            MaxAdView adView = new MaxAdView(getString(R.string.fbBanner_downoad), activity);
            int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            ));

            ViewGroup adContainer = rootView.findViewById(R.id.layAds);
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);

            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same steps as loadBottomAd, but with its own ad unit string and the top container.
     */
    public void loadTopAd() {
        try {
            MaxAdView adView = new MaxAdView(getString(R.string.fbBanner_downoad_top), activity);
            int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            ));

            ViewGroup adContainer = rootView.findViewById(R.id.layAdviewTop);
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);

            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.downloaded, container, false);
        activity = getActivity();
        // Mode 0 opens the private preferences file. A missing premium key reads as false, and the
        // result is published through the static AppSetupHelper.isPremium.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("musically", 0);
        this.prefs = sharedPreferences;
        AppSetupHelper.isPremium = sharedPreferences.getBoolean("isapremiummember", false);
        this.pager = this.rootView.findViewById(R.id.pager);
        this.tabLayout = this.rootView.findViewById(R.id.tabsMyCreation);
        LinearLayout linearLayout = this.rootView.findViewById(R.id.layAds);
        LinearLayout onTop =this.rootView.findViewById(R.id.layAdviewTop);
        try {
            loadBottomAd();
            loadTopAd();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return this.rootView;
    }


    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        Log.e("Gallery", "InOnReaseme");
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // runOnUiThread runs the task at once when already on the UI thread and otherwise queues
        // it, so tab setup sees the pager and tabLayout found in onCreateView.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                CreationsFragment.this.setupTabs();
            }
        });
    }

    public class CreationsPagerAdapter extends FragmentStatePagerAdapter {
        int pageCount;

        /**
         * The second argument is stored as the page count that getCount reports; setupTabs passes
         * the tab count.
         */
        public CreationsPagerAdapter(FragmentManager fm, int behavior) {
            super(fm);
            this.pageCount = behavior;
        }

        /**
         * Position 0 shows videos and 1 images, in the order of the tab titles; any other
         * position falls back to images.
         */
        public Fragment getItem(int position) {
            if (position == 0) {
                return new SavedVideosFragment();
            }
            if (position == 1) {
                return new SavedImagesFragment();
            }
            return new SavedImagesFragment();
        }

        public int getCount() {
            return this.pageCount;
        }

        // pages are never destroyed
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


}
