/*
 * Robolectric test of the first-start GoPCPop popup on Home. It clears the session, stores
 * show_go_pc as false through DataStoreRepository, opens Home and waits until both the popup and a
 * non-empty free-voice list exist. Tapping the popup's submit button copies a link to the
 * clipboard, shows a toast and closes the popup. Home, having no current voice, then opens
 * DownloadModelPop for the first free voice, and a second Home built afterwards shows no GoPCPop.
 */
package com.torrino.dubbingai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.torrino.dubbingai.R;
import com.torrino.dubbingai.StandIns;
import com.torrino.dubbingai.ui.pop.DownloadModelPop;
import com.torrino.dubbingai.ui.pop.GoPCPop;

import app.billing.DataStoreRepository;
import app.billing.UserSession;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoPCPopTest {
    @Test
    public void firstStartShowsThePopupOnceAndClosingItPlaysTheFirstFreeVoice() throws Exception {
        StandIns.start();
        // clearLocalData runs on its own thread and is joined, so the logout has finished before
        // the DataStore write and before Home starts.
        Thread logout = new Thread(UserSession.Companion.getInstance()::clearLocalData);
        logout.start();
        logout.join();
        // runBlocking waits for the suspending write, so the first Home starts from a stored
        // false.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> DataStoreRepository.INSTANCE.writeBoolean("show_go_pc", false, cont));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView freeVoices = home.findViewById(R.id.section_list);
        assertTrue("no popup or no free voices", StandIns.waitFor(() -> StandIns.findPopup(home, GoPCPop.PopView.class) != null
                && freeVoices.getAdapter().getItemCount() > 0));
        GoPCPop.PopView pop = StandIns.findPopup(home, GoPCPop.PopView.class);
        // Starting point: no current voice yet, and no model popup while GoPCPop is up.
        assertNull(voice.VoiceManager.Companion.getSynchronized().getCurrentVoice());
        assertNull(StandIns.findPopup(home, DownloadModelPop.PopView.class));

        pop.findViewById(R.id.submit_button).performClick();
        // The toast appears only after the tap's work runs, so the wait comes before reading the
        // clipboard and toast text.
        StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://voice-site.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(home.getString(R.string.go_pc_link_toast), ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.findPopup(home, GoPCPop.PopView.class));
        assertFalse(GoPCPop.Companion.getShowing());
        // No voice is current, so Home tries the first free voice, which needs its model first.
        assertTrue(StandIns.waitFor(() -> StandIns.findPopup(home, DownloadModelPop.PopView.class) != null));
        // Closed again, so the app-wide "download popup showing" flag does not outlive this test.
        StandIns.findPopup(home, DownloadModelPop.PopView.class).dismiss();
        // Idling runs the dismissal's posted work before a second Home is built.
        shadowOf(Looper.getMainLooper()).idle();

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A second of looper time gives any delayed popup room to appear on the new Home; none
        // may.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(StandIns.findPopup(again, GoPCPop.PopView.class));
    }
}
