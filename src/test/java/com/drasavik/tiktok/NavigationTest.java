/*
 * Walks the app's screens as a user would under Robolectric, checking each hand-off through the
 * intent the previous screen started rather than through a real activity stack. Each next activity
 * is built from that captured intent, so it receives exactly what was sent. Separate tests cover a
 * shared text reaching the Home field, the How to use page's button and the privacy policy text.
 */
package com.drasavik.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drasavik.tiktok.myapp.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.ihit.pinterest.video.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void consentLeadsThroughHowToUseToTheMainScreen() {
        ActivityGDPR gdpr = Robolectric.buildActivity(ActivityGDPR.class).setup().get();
        // Either answer leads to the second panel, so a fresh activity checks the other button,
        // because this one has already left its first panel.
        gdpr.findViewById(R.id.tv_no).performClick();
        assertEquals(View.GONE, gdpr.findViewById(R.id.sv_text_first).getVisibility());
        assertEquals(View.VISIBLE, gdpr.findViewById(R.id.sv_text_second).getVisibility());
        ActivityGDPR other = Robolectric.buildActivity(ActivityGDPR.class).setup().get();
        other.findViewById(R.id.tv_yes).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.sv_text_second).getVisibility());

        // getNextStartedActivity hands back the intent that the close button started, and nothing
        // actually launches it.
        gdpr.findViewById(R.id.ll_button_close).performClick();
        Intent next = shadowOf(gdpr).getNextStartedActivity();
        assertEquals(ActivityHTU.class.getName(), next.getComponent().getClassName());
        assertTrue(gdpr.isFinishing());

        ActivityHTU htu = Robolectric.buildActivity(ActivityHTU.class, next).setup().get();
        // The field is read directly, which works because it is package-visible and ButterKnife
        // filled it during setup.
        htu.btnokunderstand.performClick();
        next = shadowOf(htu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(htu.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // The tab titles follow the order in which MainActivity adds the pages.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Gallery", tabs.getTabAt(1).getText().toString());
        assertEquals("How to use", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void sharedTextPutsItsLinkInTheHomeField() {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this https://pin.it/abc123 now");
        // The share intent is used as the launch intent, as when another app sends text here, and
        // only the first URL in that text survives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, share).setup().get();

        assertEquals("https://pin.it/abc123", main.getShareUrl());
        assertEquals("https://pin.it/abc123", ((EditText) main.findViewById(R.id.post_url)).getText().toString());
    }

    @Test
    public void howToUseButtonSelectsTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        // Moving to the last page first is what makes the button's effect visible, since the pager
        // otherwise already sits on page 0.
        main.selectTab(2);
        assertEquals(2, pager.getCurrentItem());

        // The third fragment already has a view because the pager keeps all three pages built.
        View howToUse = main.getSupportFragmentManager().getFragments().get(2).getView();
        howToUse.findViewById(R.id.btnokunderstand).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void privacyPolicyShowsItsText() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // The text is found by position: the first child of the content frame is a group whose
        // first child is the TextView.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) scroll.getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), text.getText().toString());
        assertTrue(text.isShown());
    }
}
