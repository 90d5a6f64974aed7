package com.torrino.dubbingai.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrino.dubbingai.SplashActivity;
import com.torrino.dubbingai.StandIns;
import com.torrino.dubbingai.model.SelectVoice;
import com.torrino.dubbingai.ui.pop.GoPCPop;

import app.voicemodel.DownloadProgress;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import com.torrino.dubbingai.R;
import voice.VoiceManager;

/** Voice changing from the home screen: model download, selection, a held take, its conversion and the VC screen. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChangeTest {
    private HomeActivity home;
    private boolean downloaded;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** Runs the main looper with short real sleeps until done holds, or 30 seconds pass. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return StandIns.waitFor(done, 30);
    }

    /** Home with a fresh voice manager, its engine started, the go-to-PC popup closed, and the mic fed a 440 Hz tone. */
    static HomeActivity openHome() throws Exception {
        StandIns.start();
        StandIns.resetVoiceManager();
        GoPCPop.Companion.setShowing(false);
        long[] pos = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * pos[0]++ / 48000.0));
                    buf[i] = (byte) s;
                    buf[i + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(size / 96); // 48000 Hz x 2 bytes: real time
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView grid = home.findViewById(R.id.section_list);
        assertTrue("engine never ready", waitFor(() -> VoiceManager.getSynchronized().isEngineReady() && grid.getAdapter().getItemCount() > 0));
        return home;
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the voice at this position of the free grid and returns its id. */
    private int chooseFreeVoice(int position) {
        RecyclerView grid = home.findViewById(R.id.section_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ((adapter.VoiceAdapter) grid.getAdapter()).itemAt(position).getId();
    }

    /**
     * Confirms the model popup, when the voice still needs its model, and waits for the download;
     * true when the popup showed and the download reported its progress.
     */
    private boolean downloadModel(int position) throws InterruptedException {
        VoiceManager manager = VoiceManager.getSynchronized();
        int voiceId = chooseFreeVoice(position);
        assertTrue("no model popup", waitFor(() -> {
            View goPc = home.findViewById(R.id.submit_button);
            if (goPc != null) {
                goPc.performClick();
            } else if (home.findViewById(R.id.positive_button) == null) {
                chooseFreeVoice(position);
            }
            return home.findViewById(R.id.positive_button) != null || manager.getDownloadSize(voiceId) == 0;
        }));
        if (home.findViewById(R.id.positive_button) == null) {
            return false;
        }
        Set<Long> progress = new HashSet<>();
        manager.addEngineListener(new VoiceManager.EngineListener() {
            @Override public void onProgress(DownloadProgress data) { progress.add(data.getDownloaded()); }
            @Override public void onInit(boolean done) { }
            @Override public void onPressure(double[] pressure) { }
        });
        home.findViewById(R.id.positive_button).performClick();
        assertTrue("model never downloaded", waitFor(() -> manager.getDownloadSize(voiceId) == 0
                && !manager.isPreparing() && home.findViewById(R.id.positive_button) == null));
        return !progress.isEmpty();
    }

    private static int selectedId() {
        SelectVoice selected = VoiceManager.getSynchronized().selectedVoice;
        return selected == null ? 0 : selected.getVoice().getId();
    }

    /** Presses iconShare, holds for millis, and ends the press (up or cancel) below the bin. */
    private void holdToRecord(long millis, int endAction) throws InterruptedException {
        View share = home.findViewById(R.id.icon_share);
        share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
        share.dispatchTouchEvent(MotionEvent.obtain(0, 0, endAction, 10, 5000, 0));
    }

    private int downloadAndSelectFirstVoice() throws Exception {
        home = openHome();
        downloaded = downloadModel(0);
        int id = chooseFreeVoice(0);
        assertTrue("voice not selected", waitFor(() -> selectedId() == id));
        return id;
    }

    /**
     * One home screen for the whole story (the engine and its SDK are app-wide singletons): a voice
     * needing its model, its download and selection; a held take converted and the VC screen asked
     * for; a too-short take; another voice's download leaving the selected one converting.
     */
    @Test
    public void voiceChangingFromTheHomeScreen() throws Exception {
        int id = downloadAndSelectFirstVoice();
        assertTrue("no popup or no download progress", downloaded);
        assertEquals(id, StandIns.voiceSdk.selectedSpeaker(VoiceManager.getSynchronized().engine.token));

        holdToRecord(3000, MotionEvent.ACTION_UP);
        assertTrue("the VC screen never opened", waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent vc = shadowOf(home).getNextStartedActivity();
        assertEquals(VCActivity.class.getName(), vc.getComponent().getClassName());
        boolean[] played = new boolean[1];
        VoiceManager.PlayListener listener = new VoiceManager.PlayListener() {
            @Override public void onPlayPressure(double[] arr) { }
            @Override public void onPlayStart() { played[0] = true; }
            @Override public void onPlayVoice(SelectVoice selectVoice) { }
            @Override public void onPlayEnd() { }
        };
        VoiceManager.getSynchronized().addPlayListener(listener);
        ActivityController<VCActivity> vcScreen = Robolectric.buildActivity(VCActivity.class, vc).setup();
        assertTrue("the VC screen played nothing", waitFor(() -> played[0]));
        File dir = new File(home.getFilesDir(), "vc");
        File originFile = new File(dir, "origin.pcm");
        byte[] origin = Files.readAllBytes(originFile.toPath());
        byte[] converted = Files.readAllBytes(new File(dir, "voice" + id + ".pcm").toPath());
        assertTrue("take length " + origin.length, origin.length > 48000 * 2 * 2 && origin.length < 48000 * 2 * 5);
        assertEquals(origin.length, converted.length);
        assertFalse(java.util.Arrays.equals(origin, converted));
        // Turning the phone recreates the VC screen, which plays the same take again.
        played[0] = false;
        vcScreen.recreate();
        assertTrue("the recreated VC screen played nothing", waitFor(() -> played[0]));
        assertTrue(waitFor(() -> VoiceManager.getSynchronized().getState() == 0));
        assertArrayEquals(origin, Files.readAllBytes(originFile.toPath()));
        VoiceManager.getSynchronized().removePlayListener(listener);
        // Leaving it for good clears the take before Home resumes.
        vcScreen.get().finish();
        vcScreen.pause();
        assertTrue("the take outlived its VC screen", waitFor(() -> !originFile.exists()));
        vcScreen.stop().destroy();

        holdToRecord(300, MotionEvent.ACTION_UP);
        String title = home.getString(R.string.record_too_short_title);
        assertTrue(waitFor(() -> showsText(home.getWindow().getDecorView(), title)));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        StandIns.findText(home.getWindow().getDecorView(), home.getString(R.string.confirm)).performClick();

        // Another voice's model download must not make the engine forget the selected speaker.
        downloadModel(1);
        // A parent taking the gesture over sends cancel instead of up; the take ends all the same.
        holdToRecord(1500, MotionEvent.ACTION_CANCEL);
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(id, selectedId());
        origin = Files.readAllBytes(new File(dir, "origin.pcm").toPath());
        File again = new File(dir, "voice" + id + ".pcm");
        assertEquals(origin.length, again.length());
        assertFalse(java.util.Arrays.equals(origin, Files.readAllBytes(again.toPath())));

        // Without the microphone permission a hold explains why and then asks for it.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        holdToRecord(0, MotionEvent.ACTION_UP);
        assertTrue(waitFor(() -> showsText(home.getWindow().getDecorView(), home.getString(R.string.record_permission_title))));
        StandIns.findText(home.getWindow().getDecorView(), home.getString(R.string.confirm)).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }
}
