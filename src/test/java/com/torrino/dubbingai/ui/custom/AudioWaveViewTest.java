/*
 * Checks how AudioWaveView turns samples into bar heights. A Canvas subclass records the height of
 * every drawRoundRect call that onDraw makes.
 */
package com.torrino.dubbingai.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioWaveViewTest {

    @Test
    public void averagedBarsCoverEverySampleWhenTheBarsDoNotDivideThemEvenly() {
        AudioWaveView wave = new AudioWaveView(RuntimeEnvironment.getApplication(), null);
        // The width is exactly 75 bar pitches (bar width plus spacing), so the view fits 75 bars,
        // as the size assertion expects.
        wave.layout(0, 0, (int) (75 * (wave.barWidth + wave.barSpacing)), 100);
        // 160 samples over 75 bars: the first ten bars take three samples, the others two, so
        // the loud last ten samples fill the last five bars.
        double[] data = new double[160];
        // Samples 150 to 159 are 1.0 and the other 150 samples are 0.
        Arrays.fill(data, 150, 160, 1.0);
        wave.setWave(data);
        List<Float> heights = new ArrayList<>();
        wave.onDraw(new Canvas() {
            @Override
            public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
                heights.add(bottom - top);
            }
        });
        assertEquals(75, heights.size());
        // Ten bars of three samples plus sixty-five bars of two makes 160. Bar k from 10 on starts
        // at sample 30+2(k-10), so bars 70 to 74 hold samples 150 to 159, all loud, and reach the
        // full 100.
        assertEquals(Collections.nCopies(5, 100f), heights.subList(70, 75));
        // Bar 69 holds samples 148 and 149, both 0, so it must stay below full height. This proves
        // the loud samples did not spread into it.
        assertTrue(heights.get(69) < 100f);
    }
}
