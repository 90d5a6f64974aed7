/*
 * Opens the PC-download screen, taps its action button and checks that the fixed site link lands
 * on the clipboard and that the copy-success toast is shown.
 */
package com.torrino.dubbingai.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.torrino.dubbingai.R;
import com.torrino.dubbingai.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DubbingPCActivityTest {
    @Test
    public void copiesTheLinkWithAToast() throws Exception {
        StandIns.start();
        DubbingPCActivity activity = Robolectric.buildActivity(DubbingPCActivity.class).setup().get();
        activity.binding.actionButton.performClick();
        // Waits for the toast, so the click's copy has run before the clipboard and the toast are
        // read.
        StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://voicestudio.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }
}
