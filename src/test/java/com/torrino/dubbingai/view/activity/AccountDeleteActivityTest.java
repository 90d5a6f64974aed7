/*
 * Drives the account-deletion screen under Robolectric: a fresh user logs in, a tap on the delete
 * button before the agreement box is ticked must open no dialog, then the box is ticked, the
 * button tapped again and the dialog confirmed. Afterwards the screen must finish, the local
 * session must hold no token and StandIns.backend must no longer know the old SDK token. Taps are
 * sent as raw touch events, so a disabled button is hit through the same path a finger would use.
 */
package com.torrino.dubbingai.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torrino.dubbingai.R;
import com.torrino.dubbingai.StandIns;

import app.billing.UserSession;
import app.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountDeleteActivityTest {
    @Test
    public void deleteFollowsTheAgreementAndDeletesTheAccountOnConfirm() throws Exception {
        StandIns.start();
        // System.nanoTime makes the address new on each run, so the deletion never meets an
        // account left by another test.
        StandIns.login("delete" + System.nanoTime() + "@example.com");
        // Read before deletion: the session token is cleared afterwards, and the final backend
        // check needs the old value.
        String sdkToken = UserSession.Companion.getInstance().getSdkToken();
        AccountDeleteActivity activity = Robolectric.buildActivity(AccountDeleteActivity.class).setup().get();
        tap(activity.binding.button);
        // Runs pending main-looper tasks, so a dialog posted by the tap would already be showing
        // when the null check runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("an unticked box let delete through", ShadowDialog.getLatestDialog());
        // A message dialog without a context shows nothing, as its class says, and does not crash.
        new MessageDialog(null).show("Delete", "Sure?", "Cancel", "Confirm");
        assertNull(ShadowDialog.getLatestDialog());

        activity.binding.checkBox.performClick();
        assertTrue(activity.binding.button.isEnabled());
        tap(activity.binding.button);
        // The confirm dialog may appear after the tap returns, so wait for it before clicking its
        // button.
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        StandIns.clickDialogButton(activity.getString(R.string.confirm));
        assertTrue("the screen stayed open", StandIns.waitFor(activity::isFinishing));
        assertFalse(UserSession.Companion.getInstance().hasToken());
        assertFalse("the backend account is still there", StandIns.backend.knowsSdkToken(sdkToken));
    }

    /** A finger's tap: a disabled view takes it without a click. */
    private static void tap(View view) {
        // Down and up share one down-time and land 50 ms apart at point (1, 1) inside the view;
        // performClick would call the listener even on a disabled view, while a touch event does
        // not.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
