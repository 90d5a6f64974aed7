/*
 * Start command as a Robolectric test. It reuses AppStartTest.waitForNextActivity to get past the
 * splash, then lets the shown screen settle for about three seconds. It prints the screen's class
 * and visible texts, then lays the decor view out at 1080x1920, draws it into a bitmap of the same
 * size and saves it as PNG. NATIVE graphics mode is needed so that drawing produces real pixels.
 */
package com.torrino.dubbingai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrino.dubbingai.view.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in servers on localhost, points the app at them,
 * launches the app from its launcher activity, lets the splash finish, then prints the screen that
 * shows with its visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandIns.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppStartTest.waitForNextActivity(splash);
        // Falls back to the splash when it starts nothing within the wait. A stuck start is then
        // still printed and captured instead of failing the run.
        Activity shown = next == null ? splash : Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Thirty rounds of 100 ms of looper time plus 100 ms of real sleep, about three seconds,
        // so loads and images can land before capture.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getName());
        printTexts(root);
        // Views must be measured and laid out before they draw, and the 1080x1920 layout matches
        // the bitmap so the whole screen fits.
        StandIns.layOut(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolved against the working directory. If the target directory does not
        // exist, FileOutputStream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Same pruning as HomeVoiceListsTest.texts: a view that is not visible is skipped along
        // with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
