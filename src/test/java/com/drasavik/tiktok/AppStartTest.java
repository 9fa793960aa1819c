/*
 * Launches the app under Robolectric the way the system would, then checks and renders its first
 * screen. The launcher class is resolved by name from the package's launch intent and driven
 * through setup to a resumed, visible activity. The window is then measured, laid out and drawn by
 * hand, because no real display does this under the test runner.
 */
package com.drasavik.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavik.tiktok.Utils.BaseApp;
import com.ihit.pinterest.video.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the Application and the launcher activity named by the manifest.
 * Also the README's start command: it prints the texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheFirstConsentPanel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The Application that Robolectric created must be the object that BaseApp.getInstance
        // returns, so app code reading that instance sees this context.
        assertSame(context, BaseApp.getInstance());

        // The class comes from whatever the manifest declares rather than being named here, and it
        // is compared with ActivityGDPR only after it has been started.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views are attached as
        // they would be on a device.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(ActivityGDPR.class, launcher);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_text_first).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_text_second).getVisibility());

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // Without this measure and layout pass at 480 by 800 pixels, every view keeps a zero size
        // and draws nothing into the bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Views that are not VISIBLE are skipped along with all their children, so the hidden
        // second consent panel adds no lines.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
