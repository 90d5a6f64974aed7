/*
 * Tests the share screen for a voice-converted take. Helpers write a tone of a given length as
 * both the original and the voice-101 PCM file, tap Share and measure the resulting MP3 by summing
 * frame durations, and open and close the VC screen. The single test checks looped playback, the
 * chooser and its content URI, the Downloads copy made by Save, and that stopping the screen stops
 * playback. It then checks that a new take is encoded afresh, that a double tap yields one
 * chooser, and that with the take missing Share and Save do nothing.
 */
package com.torrino.dubbingai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.torrino.dubbingai.StandIns;
import com.torrino.dubbingai.model.SelectVoice;
import com.torrino.dubbingai.model.bean.ShareVoiceTask;
import com.torrino.dubbingai.view.VCActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.torrino.dubbingai.R;
import voice.VoiceManager;

@RunWith(RobolectricTestRunner.class)
public class ShareVoiceTest {
    /** Seconds of audio in an MP3, from its frame headers (MPEG-1 layer III: 1152 samples a frame). */
    private static double mp3Seconds(byte[] mp3) {
        // Bitrate table in kbit/s and sample-rate table in Hz of MPEG-1 Layer III, indexed by the
        // 4-bit bitrate field and the 2-bit rate field of a frame header.
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] rates = {44100, 48000, 32000};
        double seconds = 0;
        // Moves one byte at a time until a valid header, then jumps a whole frame; the bound i + 4
        // < length keeps the three-byte read inside the array.
        for (int i = 0; i + 4 < mp3.length; ) {
            // Only the first three header bytes are read: sync, version, layer, bitrate index,
            // rate index and padding bit all sit in them.
            int h = (mp3[i] & 0xff) << 24 | (mp3[i + 1] & 0xff) << 16 | (mp3[i + 2] & 0xff) << 8;
            // Accepts 11 sync bits with MPEG-1 and Layer III and ignores the protection bit;
            // bitrate index 0 (free format), index 15 and rate index 3 have no table entry, so
            // such bytes count as false syncs and are skipped.
            if ((h & 0xfffe0000) != 0xfffa0000 || ((h >> 12) & 15) == 0 || ((h >> 12) & 15) == 15 || ((h >> 10) & 3) == 3) {
                i++;
                continue;
            }
            int rate = rates[(h >> 10) & 3];
            // Each frame holds 1152 samples: at 48000 Hz one frame is 0.024 s, so 3 s of audio is
            // 125 frames.
            seconds += 1152.0 / rate;
            // The frame length in bytes is 144000 * kbps / rate plus the padding bit; 128 kbps at
            // 48000 Hz gives 384 bytes.
            i += 144000 * kbps[(h >> 12) & 15] / rate + ((h >> 9) & 1);
        }
        return seconds;
    }

    /** A take of a 440 Hz tone, as recorded and as converted for voice 101. */
    private static void writeTake(File dir, int seconds) throws java.io.IOException {
        // 48000 samples a second, two bytes each.
        byte[] take = new byte[48000 * 2 * seconds];
        for (int i = 0; i < take.length / 2; i++) {
            // An amplitude of 8000 stays well inside the 16-bit range; each sample is stored low
            // byte first.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 48000.0));
            take[2 * i] = (byte) s;
            take[2 * i + 1] = (byte) (s >> 8);
        }
        Files.write(new File(dir, "origin.pcm").toPath(), take);
        // The same bytes serve as the converted file for voice 101, the voice id of the task this
        // test sends.
        Files.write(new File(dir, "voice101.pcm").toPath(), take);
    }

    /** Taps Share and returns the seconds of the MP3 that the chooser hands out. */
    private static double shareSeconds(ShareVoiceActivity share) throws Exception {
        share.findViewById(R.id.center_icon).performClick();
        // peekNextStartedActivity keeps the chooser queued, so the caller can still take it and
        // inspect it.
        assertTrue("no chooser", StandIns.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null));
        // The file is read only once the chooser has started.
        return mp3Seconds(Files.readAllBytes(share.mp3File.toPath()));
    }

    /** Opens the VC screen on the last take and goes back from it. */
    private static void leaveVcScreen() {
        ActivityController<VCActivity> vc = Robolectric.buildActivity(VCActivity.class).setup();
        vc.get().finish();
        // finish alone does not drive the lifecycle under Robolectric, so the controller runs
        // pause, stop and destroy to make the screen's teardown happen.
        vc.pause().stop().destroy();
    }

    @Test
    public void shareEncodesTheTakeToMp3AndSaveCopiesItToDownloads() throws Exception {
        StandIns.start();
        StandIns.resetVoiceManager();
        // No storage permission: Android 13 and later never grant it, and Save needs none there.
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "vc");
        dir.mkdirs();
        writeTake(dir, 3);
        // A one-element array lets the anonymous listener increment a counter that the test reads.
        int[] plays = {0};
        VoiceManager.getSynchronized().addPlayListener(new VoiceManager.PlayListener() {
            @Override public void onPlayVoice(SelectVoice voice) { }
            @Override public void onPlayStart() { plays[0]++; }
            @Override public void onPlayPressure(double[] pressure) { }
            @Override public void onPlayEnd() { }
        });

        // Voice id 101 selects the voice101.pcm file written above; the name "Aria" must become
        // the MP3 file name's prefix.
        Intent intent = new Intent(app, ShareVoiceActivity.class).putExtra("share_voice", new ShareVoiceTask(101, "", "Aria"));
        ActivityController<ShareVoiceActivity> controller = Robolectric.buildActivity(ShareVoiceActivity.class, intent).setup();
        ShareVoiceActivity share = controller.get();
        // Two playback starts show that the take restarts after it ends.
        assertTrue("the take does not loop", StandIns.waitFor(() -> plays[0] >= 2));

        double seconds = shareSeconds(share);
        // A 3 s take must come out between 2.9 s and 3.2 s of MP3 frames, which leaves room for
        // encoder rounding.
        assertTrue("mp3 of " + seconds + " s", seconds > 2.9 && seconds < 3.2);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The shared URI must name the same file that was measured, under the app's own authority.
        assertEquals("/vc/" + share.mp3File.getName(), uri.getPath());
        assertEquals("com.torrino.dubbingai", uri.getAuthority());
        assertTrue(share.mp3File.getName().startsWith("Aria"));

        share.findViewById(R.id.right_icon).performClick();
        // Idles the main looper, so work posted by Save runs before the copy is compared.
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VoxStudio/" + share.mp3File.getName());
        // Equal lengths show that the Downloads copy holds the whole MP3.
        assertEquals(share.mp3File.length(), saved.length());

        controller.pause().stop();
        assertTrue("playback did not stop", StandIns.waitFor(() -> VoiceManager.getSynchronized().getState() == 0));
        int count = plays[0];
        // Watches one more second: the play count must not grow once playback has stopped.
        long end = System.currentTimeMillis() + 1000;
        StandIns.waitFor(() -> System.currentTimeMillis() >= end);
        assertEquals(count, plays[0]);

        // Leaving the VC screen clears the take, so a new take of the same voice is shared as itself.
        leaveVcScreen();
        // A 4 s take tells a fresh encoding apart from a reused 3 s MP3.
        writeTake(dir, 4);
        ActivityController<ShareVoiceActivity> next = Robolectric.buildActivity(ShareVoiceActivity.class, intent).setup();
        // A second tap while the first one's MP3 is being written is ignored: one chooser, whole file.
        next.get().findViewById(R.id.center_icon).performClick();
        double nextSeconds = shareSeconds(next.get());
        assertTrue("second mp3 of " + nextSeconds + " s", nextSeconds > 3.9 && nextSeconds < 4.2);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(next.get()).getNextStartedActivity().getAction());
        // The condition must stay false for the whole wait, so no second chooser starts.
        assertFalse("a second chooser", StandIns.waitFor(() -> shadowOf(next.get()).peekNextStartedActivity() != null, 2));
        next.pause().stop();
        assertTrue(StandIns.waitFor(() -> VoiceManager.getSynchronized().getState() == 0));

        // With the take missing, Share and Save do nothing and nothing crashes.
        leaveVcScreen();
        ShareVoiceActivity missing = Robolectric.buildActivity(ShareVoiceActivity.class, intent).setup().get();
        missing.findViewById(R.id.center_icon).performClick();
        missing.findViewById(R.id.right_icon).performClick();
        // Gives delayed work a second to run before the check that nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(shadowOf(missing).getNextStartedActivity());
        // The first share's MP3 must no longer exist at this point.
        assertTrue(!share.mp3File.exists());
        // The task extra is still read, so the no-op comes from the missing take and not from a
        // missing task.
        assertNotNull(missing.shareTask);
    }
}
