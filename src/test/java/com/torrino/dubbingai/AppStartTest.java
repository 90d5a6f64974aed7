/*
 * Robolectric test of the launch path. It starts the StandIns servers, builds SplashActivity, and
 * drives the main looper until the splash starts its next screen. It then checks that the screen
 * is HomeActivity, that the splash finishes and that the model directory was unpacked. Other tests
 * share waitForNextActivity to get past the splash.
 */
package com.torrino.dubbingai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torrino.dubbingai.view.HomeActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Runs the main looper until the splash has started its next screen, or ten seconds pass. */
    public static Intent waitForNextActivity(SplashActivity splash) throws InterruptedException {
        // Each round advances the looper by 100 ms and then sleeps 100 ms in real time. idleFor
        // only moves the simulated clock, so the real sleep is what gives work on other threads
        // time to finish.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void launcherSplashUnpacksTheModelArchiveAndOpensHome() throws Exception {
        // Must run first because it sets the backend and voice SDK URLs that the app reads during
        // startup.
        StandIns.start();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // With no animation file the splash animation shows its placeholder shape.
        assertNotNull(((android.widget.ImageView) splash.findViewById(R.id.splash_animation_view)).getDrawable());
        Intent next = waitForNextActivity(splash);
        assertNotNull("the splash opened no screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The unpacked model directory under files/ must exist by the time the splash hands over
        // to Home.
        assertTrue(new File(splash.getFilesDir(), "vc_model").isDirectory());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Idles once more so work that Home posted during setup runs before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.icon_share));
    }
}
