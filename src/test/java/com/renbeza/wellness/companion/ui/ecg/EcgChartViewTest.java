/*
 * Renders EcgChartView into a 1200×400 ARGB bitmap under Robolectric's native graphics and
 * inspects the pixels to check section colouring and amplitude. A separate test checks that
 * smoothing leaves the caller's array untouched. Pixels are matched against the chart's own colour
 * fields with near(), which takes a summed RGB difference under 30. Only clearly opaque pixels are
 * counted, so faint anti-aliased edges do not sway the tallies.
 */
package com.renbeza.wellness.companion.ui.ecg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import unnamed.EcgSection;
import unnamed.EcgSignalFixtures;

/**
 * J22: the chart draws the trace on its grid; with AI colouring each section takes its label's
 * colour (N green, A red) unless its probability is under probMin, which draws it orange.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgChartViewTest {
    @Test
    public void sectionsTakeTheirLabelColour() {
        EcgChartView chart = new EcgChartView(RuntimeEnvironment.getApplication());
        // 9 s across 1200 px at 250 Hz gives 2250 samples, so each 750-sample section spans 3 s,
        // about 400 px or a third of the width.
        chart.setLayoutSeconds(9f);
        chart.setSamples(EcgSignalFixtures.trace(250, 9f, 70f, false, 1L), 250);
        // The third section is labelled N like the first, but its 0.3 probability is under
        // probMin, so it must be drawn orange, not green.
        chart.setSections(Arrays.asList(new EcgSection(0, 750, "N", 0.9f, 5f),
                new EcgSection(750, 1500, "A", 0.9f, 5f), new EcgSection(1500, 2250, "N", 0.3f, 5f)));
        chart.setAiColoring(true);
        Bitmap bitmap = draw(chart);

        int[] colours = {chart.greenWaveColor, chart.redWaveColor, chart.orangeWaveColor};
        // counts[third][colour]: rows are the three 400 px columns, and columns are green, red and
        // orange in that order.
        int[][] counts = new int[3][3];
        for (int x = 0; x < 1200; x++) {
            for (int y = 0; y < 400; y++) {
                int pixel = bitmap.getPixel(x, y);
                for (int c = 0; c < 3; c++) {
                    // The stroke is anti-aliased: its pixels keep the colour at lower alpha.
                    if (Color.alpha(pixel) > 0x60 && near(pixel, colours[c])) counts[Math.min(2, x / 400)][c]++;
                }
            }
        }
        // Each third of the width shows mostly its own section's colour.
        for (int third = 0; third < 3; third++) {
            int own = counts[third][third];
            // Requiring more than 20 own-colour pixels stops an empty third from passing on zeros.
            // The row's counts are the failure message.
            assertTrue(Arrays.toString(counts[third]), own > 20);
            // The other two colours are reached by stepping 1 and 2 places round the three. For
            // example, third 1 (red) is compared with orange and then green.
            assertTrue(Arrays.toString(counts[third]), counts[third][(third + 1) % 3] < own && counts[third][(third + 2) % 3] < own);
        }
    }

    /** On a wide strip, 0.75 mV reaches three quarters of the 1 mV calibration pulse. */
    @Test
    public void amplitudeFollowsTheCalibrationPulse() {
        EcgChartView chart = new EcgChartView(RuntimeEnvironment.getApplication());
        chart.setLayoutSeconds(9f);
        // 9 s at 250 Hz makes a flat 0.75 mV line across the whole strip.
        float[] samples = new float[2250];
        Arrays.fill(samples, 0.75f);
        chart.setSamples(samples, 250);
        Bitmap bitmap = draw(chart);
        // pulseTop starts past the bottom so the first match lowers it. pulseBase ends on the
        // lowest matching row, because y grows downward.
        int pulseTop = 400, pulseBase = -1, traceY = -1;
        for (int y = 0; y < 400; y++) {
            // The calibration pulse is searched for in the leftmost 200 px, and the trace at x =
            // 800, clear of the pulse.
            for (int x = 0; x < 200; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0x60 && near(bitmap.getPixel(x, y), chart.calibrationColor)) {
                    pulseTop = Math.min(pulseTop, y);
                    pulseBase = y;
                }
            }
            // With AI colouring off, the flat trace is expected in orangeWaveColor. The first
            // matching row from the top is taken as the line, using a lower alpha bar than for the
            // pulse.
            if (traceY < 0 && Color.alpha(bitmap.getPixel(800, y)) > 0x40 && near(bitmap.getPixel(800, y), chart.orangeWaveColor)) traceY = y;
        }
        // The pulse is 1 mV high, so 0.75 mV sits three quarters of its height above the base. For
        // example, base 300 and top 200 put the trace at 225, and within 2 px passes.
        assertTrue(pulseTop + " " + pulseBase + " " + traceY, Math.abs(pulseBase - 0.75f * (pulseBase - pulseTop) - traceY) <= 2);
    }

    /** Smoothing draws from its own buffer: the caller's samples stay raw however often it is switched. */
    @Test
    public void smoothingLeavesTheSamplesRaw() {
        EcgChartView chart = new EcgChartView(RuntimeEnvironment.getApplication());
        float[] raw = EcgSignalFixtures.trace(250, 9f, 70f, false, 1L);
        // The clone is the reference that the array is compared with after the levels are
        // switched.
        float[] copy = raw.clone();
        chart.setSamples(raw, 250);
        // Switching to 2, then 0, then 1 covers raising, turning off and turning back on. The
        // array must then match exactly, with tolerance 0.
        chart.setSmoothingLevel(2);
        chart.setSmoothingLevel(0);
        chart.setSmoothingLevel(1);
        assertArrayEquals(copy, raw, 0f);
    }

    private static Bitmap draw(EcgChartView chart) {
        // EXACTLY specs fix the size at 1200×400 whatever the view would measure itself at, and
        // layout gives it those bounds before draw.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1200, 400);
        Bitmap bitmap = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sums the absolute red, green and blue differences; alpha is ignored here and checked by the
     * callers.
     */
    private static boolean near(int pixel, int colour) {
        return Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 30;
    }
}
