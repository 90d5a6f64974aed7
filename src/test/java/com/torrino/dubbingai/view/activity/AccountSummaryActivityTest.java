/*
 * Checks the account summary screen for a freshly logged-in user: it waits for the email to
 * appear, then checks that the status line holds the part before the @ and that a uid is shown.
 * The secondary button copies the uid, checked against the clipboard and the toast. The primary
 * button logs out through a confirm dialog, after which the screen must close, the token and the
 * backend session must be gone and the stored user info must turn null.
 */
package com.torrino.dubbingai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.lifecycle.LiveData;

import com.torrino.dubbingai.R;
import com.torrino.dubbingai.StandIns;
import com.torrino.dubbingai.model.db.entity.UserInfo;

import app.billing.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSummaryActivityTest {
    @Test
    public void showsTheUserCopiesTheUidAndLogsOut() throws Exception {
        StandIns.start();
        String email = "summary" + System.nanoTime() + "@example.com";
        StandIns.login(email);
        UserSession session = UserSession.Companion.getInstance();
        String sdkToken = session.getSdkToken();
        AccountSummaryActivity activity = Robolectric.buildActivity(AccountSummaryActivity.class).setup().get();
        // The labels fill in after setup returns, so the first checks wait for a non-empty label.
        assertTrue(StandIns.waitFor(() -> activity.binding.labelText.getText().length() > 0));
        assertEquals(email, activity.binding.labelText.getText().toString());
        assertEquals(email.substring(0, email.indexOf('@')), activity.binding.statusText.getText().toString());
        String uid = activity.binding.titleText.getText().toString();
        assertFalse(uid.isEmpty());

        activity.binding.secondaryButton.performClick();
        // Waits for the toast before the clipboard and the toast text are read.
        StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        activity.binding.primaryButton.performClick();
        StandIns.clickDialogButton(activity.getString(R.string.confirm));
        assertTrue("the screen stayed open", StandIns.waitFor(activity::isFinishing));
        assertFalse(session.hasToken());
        assertFalse("the backend session is still open", StandIns.backend.knowsSdkToken(sdkToken));
        LiveData<UserInfo> user = session.getUserInfo();
        // A LiveData need not refresh its value without an active observer, so a no-op observer
        // keeps getValue current while the test polls it.
        user.observeForever(u -> { });
        assertTrue("the user is still stored", StandIns.waitFor(() -> user.getValue() == null));
    }
}
