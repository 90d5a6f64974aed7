/*
 * Checks the subscription summary screen for a user without a plan and for users given plans
 * through StandIns.addSubscriber. Without a plan only groupOne shows, and its button opens the
 * subscription home. With a plan, groupTwo shows the plan name, status and price, and the
 * secondary renew button opens the subscription home, stays hidden, or shows a renewal tips
 * dialog, depending on the plan. laidOut forces a layout pass before visibility is read, and
 * openWithPlan creates a subscriber, logs in and waits for the plan to show.
 */
package com.torrino.dubbingai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.torrino.dubbingai.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.torrino.dubbingai.R;
import app.ui.binding.SettingsBinding;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionSummaryActivityTest {

    @Test
    public void withoutAPlanShowsTheEmptyStateAndItsButtonOpensSubscriptionHome() throws Exception {
        StandIns.start();
        StandIns.login("nobody-" + System.nanoTime() + "@example.com");
        SubscriptionSummaryActivity summary = Robolectric.buildActivity(SubscriptionSummaryActivity.class).setup().get();
        // The screen picks the empty or the active state after loading, so wait for groupOne to
        // become visible.
        StandIns.await("empty state", () -> summary.binding.groupOne.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, summary.binding.groupTwo.getVisibility());

        summary.binding.primaryButton.performClick();
        assertEquals(SubscriptionHomeActivity.class.getName(),
                shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSubscriberSeesTheActivePlan() throws Exception {
        StandIns.start();
        StandIns.login("subscriber@example.com");
        SubscriptionSummaryActivity summary = Robolectric.buildActivity(SubscriptionSummaryActivity.class).setup().get();
        StandIns.await("active plan", () -> summary.hasActiveRecord);
        assertEquals(View.VISIBLE, summary.binding.groupTwo.getVisibility());
        assertEquals("Dubbing Ultimate", summary.binding.detailText.getText().toString());
        assertEquals("Active", summary.binding.statusText.getText().toString());
        assertEquals("$9.99", summary.binding.subtitleText.getText().toString());
        assertTrue(summary.binding.labelText.getText().length() > 0);
        assertEquals(View.VISIBLE, laidOut(summary).secondaryButton.getVisibility());

        // Paid through Google Play (94): the renew button leads to subscription home.
        Thread.sleep(1100);
        summary.binding.secondaryButton.performClick();
        assertEquals(SubscriptionHomeActivity.class.getName(),
                shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lays the screen out, as a frame would: its groups then apply their visibility. */
    private static SettingsBinding laidOut(SubscriptionSummaryActivity summary) {
        StandIns.layOut(summary.binding.getRoot());
        return summary.binding;
    }

    /** Logs in a new user holding the given plan and opens the screen once it shows the plan. */
    private static SubscriptionSummaryActivity openWithPlan(String name, int proType, int period, int payType) throws Exception {
        StandIns.start();
        // nanoTime gives each addSubscriber call a new address, so plans from other tests cannot
        // mix in.
        String email = name + "-" + System.nanoTime() + "@example.com";
        StandIns.addSubscriber(email, proType, period, payType);
        StandIns.login(email);
        SubscriptionSummaryActivity summary = Robolectric.buildActivity(SubscriptionSummaryActivity.class).setup().get();
        // Returns only after the record has loaded, so callers can read the plan's texts at once.
        StandIns.await("active plan", () -> summary.hasActiveRecord);
        return summary;
    }

    @Test
    public void aOneTimePassHolderIsNotOfferedRenew() throws Exception {
        // Pay type 94 as for the renewing subscriber, but pro type 12 with period 0: the renew
        // button must stay hidden.
        assertEquals(View.GONE, laidOut(openWithPlan("pass", 12, 0, 94)).secondaryButton.getVisibility());
    }

    @Test
    public void aPlanPaidOutsideTheStoreGetsTheRenewTips() throws Exception {
        SubscriptionSummaryActivity summary = openWithPlan("paid-elsewhere", 1, 2, 87);
        // Pro type 1 with period 2 is shown as Dubbing Premium, unlike the Ultimate plan of the
        // fixed subscriber.
        assertEquals("Dubbing Premium", summary.binding.detailText.getText().toString());

        Thread.sleep(1100);
        summary.binding.secondaryButton.performClick();
        // The dialog is read right after the click with no wait, so it must be showing once the
        // click returns.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals("Renewal", ((TextView) tips.findViewById(R.id.title)).getText().toString());
        // The tips dialog takes the place of navigation: no activity may start.
        assertNull(shadowOf(summary).getNextStartedActivity());
    }
}
