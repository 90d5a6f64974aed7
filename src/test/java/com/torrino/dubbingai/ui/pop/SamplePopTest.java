/*
 * Robolectric tests of SamplePop's voice-sample popup on Home. showSample builds a Voice whose
 * intro audio sits under the backend.url system property, shows the popup and waits until its
 * binding exists. The tests then drive the popup's views. The first taps llSample through a failed
 * and then a successful MediaPlayer preparation, and taps textView1 to reach
 * SubscriptionHomeActivity. The second registers a subscriber first and expects an "Already
 * subscribed" notice instead of a started activity, found by findText walking the window's view
 * tree.
 */
package com.torrino.dubbingai.ui.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.torrino.dubbingai.StandIns;
import com.torrino.dubbingai.model.db.entity.Voice;
import com.torrino.dubbingai.view.HomeActivity;
import com.torrino.dubbingai.view.activity.SubscriptionHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.billing.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SamplePopTest {

    private static SamplePop.PopView showSample(HomeActivity home) throws InterruptedException {
        Voice voice = new Voice();
        voice.setIntroAudio(System.getProperty("backend.url") + "files/intro/101.wav");
        SamplePop pop = new SamplePop(home);
        pop.showSample(voice);
        // The binding appears only after showSample returns, so returning earlier would hand
        // callers a PopView whose getBinding() is still null.
        StandIns.await("popup shown", () -> pop.getPopView().getBinding() != null);
        return pop.getPopView();
    }

    @Test
    public void playsAndPausesTheIntroAndSubscribeOpensSubscriptionHome() throws Exception {
        StandIns.start();
        StandIns.login("listener-" + System.nanoTime() + "@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SamplePop.PopView view = showSample(home);
        DataSource intro = DataSource.toDataSource(view.voice.getIntroAudio());
        // A preparation that fails, as on a network error, leaves the next tap free to try again.
        ShadowMediaPlayer.addMediaInfo(intro, new ShadowMediaPlayer.MediaInfo(3000, -1));
        view.getBinding().llSample.performClick();
        // With a preparation delay of -1 the 3000 ms clip never prepares on its own, so only this
        // injected error ends the first attempt, and it must hide downloadAnim.
        shadowOf(view.getMediaPlayer()).invokeErrorListener(1, -1004);
        assertFalse(view.getBinding().downloadAnim.isShown());
        // Replacing the media info for the same DataSource with a delay of 0 lets the retry
        // prepare at once.
        ShadowMediaPlayer.addMediaInfo(intro, new ShadowMediaPlayer.MediaInfo(3000, 0));

        view.getBinding().llSample.performClick();
        // Playback begins only after the asynchronous preparation, hence the wait; the next tap on
        // the same view pauses it.
        StandIns.await("intro playing", () -> view.getMediaPlayer().isPlaying());
        assertTrue(view.getPlaying());
        view.getBinding().llSample.performClick();
        assertFalse(view.getMediaPlayer().isPlaying());
        assertFalse(view.getPlaying());

        // For a fresh account with no subscription, textView1 starts the subscription home screen.
        view.getBinding().textView1.performClick();
        assertEquals(SubscriptionHomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tellsASubscriberTheyAlreadyAreOne() throws Exception {
        StandIns.start();
        String email = "paid-elsewhere-" + System.nanoTime() + "@example.com";
        StandIns.addSubscriber(email, 1, 1, 87);
        StandIns.login(email);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The subscriber state reaches the popup through the loaded summary, so the tap must wait
        // until it is no longer null.
        StandIns.await("summary loaded", () -> UserSession.Companion.getInstance().getSubscribeSummary() != null);
        SamplePop.PopView view = showSample(home);

        view.getBinding().textView1.performClick();
        StandIns.await("notice shown", () -> findText(home.getWindow().getDecorView(), "Already subscribed"));
        // The notice takes the place of the subscription screen, so nothing was started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Depth-first search of the view tree. A match needs equal text and isShown, which holds only
     * when the view and its ancestors are visible and attached. A leaf that is not a TextView
     * gives false.
     */
    private static boolean findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (findText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
