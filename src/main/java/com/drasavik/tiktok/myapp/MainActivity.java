package com.drasavik.tiktok.myapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.tiktok.Utils.UrlFinder;
import com.drasavik.tiktok.adapter.FragmentTabAdapter;
import com.drasavik.tiktok.gallery.CreationsFragment;
import com.drasavik.tiktok.gallery.HomeFragment;
import com.drasavik.tiktok.gallery.HowToUseFragment;
import com.google.android.material.tabs.TabLayout;
import com.ihit.pinterest.video.downloader.R;

import java.util.ArrayList;

/**
 * Main screen: Home, Gallery and How to use in a tabbed pager. A text shared into the app is kept
 * for HomeFragment, which reads it through getShareUrl.
 */
public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
            shareUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
            // Shared text often wraps the link in other words; only the first URL is kept.
            ArrayList<String> urls = UrlFinder.extractUrls(String.valueOf(shareUrl));
            if (urls.size() > 0) {
                shareUrl = urls.get(0);
            }
        }

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment(), getString(R.string.tab_home));
        adapter.addFragment(new CreationsFragment(), getString(R.string.tab_gallery));
        adapter.addFragment(new HowToUseFragment(), getString(R.string.how_to_use));
        viewPager = findViewById(R.id.main_pager);
        // All three pages stay built: a finished download refreshes the gallery's lists, whose
        // views the gallery page must already have made.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.main_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }
}
