/*
 * Covers the settings screen in two tests. The first checks that the footer shows "v" plus the
 * second value of DeviceUtils.getAppVersion, that the terms row starts WebActivity with the terms
 * address in its "url" extra, and that logging out through the confirm dialog closes the screen
 * and clears the token. The second shows the cancel-account row picking a warning dialog for a
 * subscribed user and the deletion screen for a free one. It also shows that posting
 * "event_account_destroy" on the event bus closes the settings screen.
 */
package com.torrino.dubbingai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrino.dubbingai.R;
import com.torrino.dubbingai.StandIns;

import app.billing.DeviceUtils;
import app.billing.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void opensTermsShowsTheVersionAndLogsOut() throws Exception {
        StandIns.start();
        StandIns.login("setting" + System.nanoTime() + "@example.com");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("v" + DeviceUtils.getAppVersion().getSecond(), activity.binding.footerText.getText().toString());

        activity.binding.valueText.performClick();
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // checked once.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://voicestudio.example/terms-of-use", web.getStringExtra("url"));

        activity.binding.captionText.performClick();
        StandIns.clickDialogButton(activity.getString(R.string.confirm));
        assertTrue("the screen stayed open", StandIns.waitFor(activity::isFinishing));
        assertFalse(UserSession.Companion.getInstance().hasToken());
    }

    @Test
    public void cancelAccountWarnsWhileSubscribedAndOtherwiseOpensDeletion() throws Exception {
        StandIns.start();
        // This fixed address must hold an active subscription, unlike the fresh nanoTime
        // addresses; the warning dialog that follows depends on it.
        StandIns.login("subscriber@example.com");
        SettingActivity subscribed = Robolectric.buildActivity(SettingActivity.class).setup().get();
        subscribed.binding.subtitleText.performClick();
        assertTrue("no warning", StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertNotNull(StandIns.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                subscribed.getString(R.string.subscription_active_message)));
        // The warning takes the place of navigation: no activity may have been started.
        assertNull(shadowOf(subscribed).getNextStartedActivity());

        // Logging in again puts a new user with no plan into the session before the second screen
        // is built.
        StandIns.login("free" + System.nanoTime() + "@example.com");
        SettingActivity free = Robolectric.buildActivity(SettingActivity.class).setup().get();
        free.binding.subtitleText.performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it and
        // check its class.
        assertTrue("no deletion screen", StandIns.waitFor(() -> shadowOf(free).peekNextStartedActivity() != null));
        assertEquals(AccountDeleteActivity.class.getName(),
                shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        // The settings screen listens on this bus key and must finish when it is posted, as it
        // would after the account is deleted.
        LiveEventBus.get("event_account_destroy").post("true");
        assertTrue("the screen stayed open", StandIns.waitFor(free::isFinishing));
    }
}
