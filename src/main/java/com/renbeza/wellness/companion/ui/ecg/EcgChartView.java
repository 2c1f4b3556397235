package com.renbeza.wellness.companion.ui.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.renbeza.wellness.companion.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.EcgSection;
import unnamed.EcgSignalUtils;
import unnamed.ChartMarker;

/**
 * Draws an ECG strip on a paper-style grid, either as one time axis or as rows that wrap. Public
 * fields can be written directly, but only the setters call invalidate(), so a direct write shows
 * up on the next redraw.
 */
public final class EcgChartView extends View {

    // AI highlight thresholds
    public float probMin       = 0.55f;
    /**
     * A section is coloured only if its probability is at least probMin and its noise is at most
     * noiseMax. Otherwise it draws in the default orange.
     */
    public float noiseMax      = 35f;
    // Seconds shown across the full width in normal (non-wrap) mode
    public float layoutSeconds = 30f;
    public boolean exampleMode = false; // example mode: larger amplitude scale
    // Controls whether "label N.NNs" markers are drawn along the bottom of the chart
    public boolean showMarkers = false;
    /**
     * Each code is read as a sample index into samples, and each detail is used as the caption
     * prefix.
     */
    public final ArrayList<ChartMarker> markers = new ArrayList<>(); // markers drawn on the time axis

    /**
     * sectionPaint returns these exact instances, and the colour-run loops compare paints by
     * reference. Keep one Paint per colour.
     */
    public final Paint orangeWavePaint;
    public final Paint greenWavePaint;
    public final Paint redWavePaint;
    public final Paint yellowWavePaint;
    public final Paint minorGridPaint;
    public final Paint majorGridPaint;
    public final Paint axisTextPaint;
    public final Paint calibrationPaint;
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // marker ticks

    public final Paint markerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // micro caption for markers

    public final int majorGridColor;
    public final int minorGridColor;
    public final int axisTextColor;
    public final int orangeWaveColor;
    public final int greenWaveColor;
    public final int redWaveColor;
    public final int yellowWaveColor;
    public final int calibrationColor;
    public final int markerColor;

    // Raw mV samples (length is variable); smoothing is applied over the whole buffer
    public float[] samples = new float[0];
    // Effective sampling rate (Hz). Defaults to 500.
    public int sampleRate = 500;
    /**
     * Has effect only when sections is non-empty. Otherwise the trace is drawn in orange.
     */
    public boolean aiColoring = false;
    public final ArrayList<EcgSection> sections = new ArrayList<>(); // AI sections
    public boolean portrait = true; // portrait vs landscape
    public boolean wrapMode = false; // row-wrap mode
    /**
     * Any value other than 1 or 2 is stored as 0 by setSmoothingLevel.
     */
    public int smoothingLevel = 0; // 0=Off, 1=Low, 2=High
    /**
     * When smoothing is off this is the same array object as samples, not a separate buffer.
     */
    public float[] smoothedSamples = new float[0];
    // Sample rate the sections were indexed with (-1 until sections are set)
    public int sectionSampleRate = -1;

    /**
     * All dp and sp sizes are converted with the display density at construction, so they do not
     * follow later density changes.
     */
    public EcgChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        majorGridColor = context.getColor(R.color.ecg_grid_major);
        minorGridColor = context.getColor(R.color.ecg_grid_minor);
        axisTextColor = context.getColor(R.color.ecg_axis_text);
        orangeWaveColor = context.getColor(R.color.ecg_wave_orange);
        greenWaveColor = context.getColor(R.color.ecg_wave_green);
        redWaveColor = context.getColor(R.color.ecg_wave_red);
        yellowWaveColor = context.getColor(R.color.ecg_wave_yellow);
        calibrationColor = context.getColor(R.color.ecg_cal);
        markerColor = context.getColor(R.color.ecg_marker);

        orangeWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        orangeWavePaint.setStyle(Paint.Style.STROKE);
        orangeWavePaint.setStrokeWidth(dpToPx(1.2f));
        orangeWavePaint.setColor(orangeWaveColor);

        greenWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenWavePaint.setStyle(Paint.Style.STROKE);
        greenWavePaint.setStrokeWidth(dpToPx(1.2f));
        greenWavePaint.setColor(greenWaveColor);

        redWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redWavePaint.setStyle(Paint.Style.STROKE);
        redWavePaint.setStrokeWidth(dpToPx(1.2f));
        redWavePaint.setColor(redWaveColor);

        yellowWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yellowWavePaint.setStyle(Paint.Style.STROKE);
        yellowWavePaint.setStrokeWidth(dpToPx(1.2f));
        yellowWavePaint.setColor(yellowWaveColor);

        minorGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorGridPaint.setStyle(Paint.Style.STROKE);
        minorGridPaint.setStrokeWidth(dpToPx(0.5f));
        minorGridPaint.setColor(minorGridColor);

        majorGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorGridPaint.setStyle(Paint.Style.STROKE);
        majorGridPaint.setStrokeWidth(dpToPx(1f));
        majorGridPaint.setColor(majorGridColor);

        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setColor(axisTextColor);
        axisTextPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 11f, getResources().getDisplayMetrics()
        ));
        axisTextPaint.setTextAlign(Paint.Align.LEFT);

        calibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        calibrationPaint.setStyle(Paint.Style.STROKE);
        calibrationPaint.setStrokeWidth(dpToPx(1.2f));
        calibrationPaint.setColor(calibrationColor);
        calibrationPaint.setStrokeJoin(Paint.Join.MITER);
        calibrationPaint.setStrokeCap(Paint.Cap.SQUARE);

        // These widths replace the 1.2 dp set above, so all four wave paints end up at 0.8 dp.
        orangeWavePaint.setStrokeWidth(dpToPx(0.8f));
        greenWavePaint.setStrokeWidth(dpToPx(0.8f));
        redWavePaint.setStrokeWidth(dpToPx(0.8f));
        yellowWavePaint.setStrokeWidth(dpToPx(0.8f));

        // Marker tick paint
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(dpToPx(1.5f));
        markerPaint.setColor(markerColor);

        // Small text on markers
        markerTextPaint.setColor(markerColor);
        markerTextPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 6f, getResources().getDisplayMetrics()
        ));
        markerTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public EcgChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgChartView(Context context) {
        this(context, null);
    }

    /**
     * Limits a sample to ±5 mV before scaling. In wrap mode a row holds only ±1.5 mV at its centre
     * line, so larger values rely on the row clip.
     */
    public static float clampAmplitude(float value) {
        if (value > 5f) return 5f; // hard clamp of waveform samples only
        if (value < -5f) return -5f;
        return value;
    }

    // Sets samples together with their sample rate
    public final void setSamples(float[] rawMv, int sampleRateHz) {
        // The array is stored by reference, not copied. Null becomes an empty trace.
        this.samples = (rawMv == null) ? new float[0] : rawMv;
        // Clamped to at least 1 because every time and x calculation divides by sampleRate.
        this.sampleRate = Math.max(1, sampleRateHz);
        // Smoothing must be redone here because smoothedSamples is derived from the previous
        // buffer.
        applySmoothing();
        invalidate();
    }

    public void setAiColoring(boolean enabled) {
        this.aiColoring = enabled;
        invalidate();
    }

    public void setLayoutSeconds(float seconds) {
        // Clamped to at least 1 s because x positions and axis labels divide by layoutSeconds.
        this.layoutSeconds = Math.max(1f, seconds);
        invalidate();
    }

    public void setSections(List<EcgSection> list) {
        sections.clear();
        if (list != null) sections.addAll(list);
        // Captures the current sampleRate as the rate the section indices refer to. Call
        // setSamples with the matching rate first. If a later setSamples changes the rate,
        // sectionAt switches to comparing in seconds.
        sectionSampleRate = sampleRate;
        invalidate();
    }

    public void setMarkers(List<ChartMarker> list) {
        markers.clear();
        if (list != null) markers.addAll(list);
        invalidate();
    }

    public void setExampleMode(boolean example) {
        this.exampleMode = example;
        invalidate();
    }

    // Toggle drawing of markers
    public void setShowMarkers(boolean show) {
        this.showMarkers = show;
        invalidate();
    }

    // Set portrait/landscape mode
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        invalidate();
    }

    // Set wrap mode for row-wrapped rendering
    public void setWrapMode(boolean wrapMode) {
        this.wrapMode = wrapMode;
        invalidate();
    }

    public void setSmoothingLevel(int level) {
        int normalized;
        if (level == 1 || level == 2) {
            normalized = level;
        } else {
            normalized = 0;
        }
        // Skips recomputing when the normalized level is unchanged, for example when 7 is passed
        // while already off.
        if (smoothingLevel == normalized) {
            return;
        }
        smoothingLevel = normalized;
        applySmoothing();
        invalidate();
    }

    public int getSmoothingLevel() {
        return smoothingLevel;
    }

    /**
     * Level 0 or an empty buffer aliases smoothedSamples to samples. Otherwise the existing buffer
     * is reused when it is not samples itself and the lengths match, and is reallocated when not.
     */
    public final void applySmoothing() {
        if (smoothingLevel == 0 || samples.length == 0) {
            smoothedSamples = samples;
            return;
        }
        if (smoothedSamples == null || smoothedSamples == samples || smoothedSamples.length != samples.length) {
            smoothedSamples = new float[samples.length];
        }
        // At 500 Hz, 35 Hz gives alpha ≈ 0.306 and 25 Hz gives alpha ≈ 0.239. A lower alpha
        // smooths more.
        float cutoffHz = (smoothingLevel == 1) ? 35f : 25f;
        applyLowPass(samples, smoothedSamples, sampleRate, cutoffHz);
    }

    // Zero-phase first-order low-pass: forward pass followed by a backward pass
    private static void applyLowPass(float[] input, float[] output, int sampleRateHz, float cutoffHz) {
        // output must be at least as long as input. A cutoff at or below 0 copies the input
        // unchanged.
        int length = input.length;
        if (length == 0) {
            return;
        }
        if (cutoffHz <= 0f) {
            System.arraycopy(input, 0, output, 0, length);
            return;
        }
        float sampleRateMax = Math.max(1, sampleRateHz);
        float dt = 1f / sampleRateMax;
        // RC time constant for the cutoff, 1/(2π·fc). At 35 Hz that is about 4.55 ms.
        float rc = 1f / (float) (2.0 * Math.PI * cutoffHz);
        // alpha = dt/(RC+dt). At 500 Hz, dt = 2 ms, so 0.002/(0.00455+0.002) ≈ 0.306.
        float alpha = dt / (rc + dt);
        float[] forward = new float[length];
        // Seeding with the first sample avoids a ramp up from zero at the start of the trace.
        forward[0] = input[0];
        for (int i = 1; i < length; i++) {
            forward[i] = forward[i - 1] + alpha * (input[i] - forward[i - 1]);
        }
        // The backward pass runs over the forward result and starts from its last value. Running
        // in both directions cancels the phase lag of a single pass, so QRS peaks stay at their
        // true times.
        output[length - 1] = forward[length - 1];
        for (int i = length - 2; i >= 0; i--) {
            output[i] = output[i + 1] + alpha * (forward[i] - output[i + 1]);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int chartWidth = getWidth();
        int chartHeight = getHeight();
        // The view may be drawn before layout has given it a size. Nothing is drawn then.
        if (chartWidth <= 0 || chartHeight <= 0) return;

        // DIAGNOSTIC: Log AI mode flags when chart draws
        if (EcgSignalUtils.isReady()) {
            // Built only when EcgSignalUtils.isReady() is true. At most five sections are logged
            // per frame.
            String info = "aiColoring=" + aiColoring +
                " sections=" + (sections == null ? "null" : sections.size()) +
                " fs=" + sampleRate +
                " aiProbMin=" + probMin +
                " aiNoiseMax=" + noiseMax +
                " wrapMode=" + wrapMode;
            if (EcgSignalUtils.isReady()) {
                Log.i("ECG-CHART", info);
            }
            
            // Log first few section ranges for debugging
            if (!sections.isEmpty()) {
                for (int i = 0; i < Math.min(5, sections.size()); i++) {
                    EcgSection s = sections.get(i);
                    String secInfo = "sec[" + i + "] st=" + s.start + " en=" + s.end + 
                        " lbl=" + s.label + " prob=" + s.probability + " noise=" + s.noise;
                    if (EcgSignalUtils.isReady()) {
                        Log.i("ECG-CHART", secInfo);
                    }
                }
            }
        }

        float leftPadding = dpToPx(10);
        float rightPadding = dpToPx(10);
        float topPadding = dpToPx(8);
        float bottomPadding = dpToPx(20);

        // Clamped to at least 1 px so the step and stride divisions below never divide by zero on
        // tiny views.
        float innerWidth = Math.max(1f, chartWidth - leftPadding - rightPadding);
        float innerHeight = Math.max(1f, chartHeight - topPadding - bottomPadding);

        // Wrap mode: row-wrapped rendering for portrait or landscape
        if (wrapMode) {
            float[] visualSamples = (smoothingLevel == 0) ? samples : smoothedSamples;
            // Both layouts span 30 s: 6 rows of 5 s in portrait, or 3 rows of 10 s in landscape.
            // Samples past 30 s are not drawn in this mode.
            int rows = portrait ? 6 : 3;
            float seconds = portrait ? 5f : 10f;
            // Example: 500 Hz × 5 s = 2500 samples per row.
            int samplesPerRow = Math.round(sampleRate * seconds);
            float gap = dpToPx(18);
            // Example: innerHeight 900 px, gap 18 px, 6 rows gives (900 − 5·18)/6 = 135 px per
            // row.
            float rowHeight = (innerHeight - (rows - 1) * gap) / rows;
            
            // Draw fixed background grid for each row
            for (int row = 0; row < rows; row++) {
                float top = topPadding + row * (rowHeight + gap);
                float bottom = top + rowHeight;
                float right = leftPadding + innerWidth;
                
                // Background grid rectangle
                canvas.drawRect(leftPadding, top, right, bottom, majorGridPaint);
                
                // Horizontal grid lines (6 divisions like normal ECG at 0.5 mV per division)
                float divisions = 6f;
                float step = rowHeight / divisions;
                for (int i = 1; i < (int)divisions; i++) {
                    float y = top + i * step;
                    canvas.drawLine(leftPadding, y, right, y, majorGridPaint);
                }
                
                // Sub-grid horizontal minor lines (5 small squares per major segment)
                float minorHStep = step / 5f;
                for (int k = 0; k < (int)divisions; k++) {
                    float yTop = top + k * step;
                    for (int t = 1; t < 5; t++) {
                        float yMinor = yTop + t * minorHStep;
                        canvas.drawLine(leftPadding, yMinor, right, yMinor, minorGridPaint);
                    }
                }
                
                // Vertical grid lines (one major division per second)
                int majDivs = Math.round(seconds);
                // One major column per second, so 5 columns in portrait and 10 in landscape.
                float vStep = innerWidth / majDivs;
                for (int i = 1; i < majDivs; i++) {
                    float x = leftPadding + i * vStep;
                    canvas.drawLine(x, top, x, bottom, majorGridPaint);
                }
                
                // Sub-grid vertical minor lines (5 small squares per major vertical segment)
                float minorVStep = vStep / 5f;
                for (int k = 0; k < majDivs; k++) {
                    float xLeft = leftPadding + k * vStep;
                    for (int t = 1; t < 5; t++) {
                        float xMinor = xLeft + t * minorVStep;
                        canvas.drawLine(xMinor, top, xMinor, bottom, minorGridPaint);
                    }
                }
                
                // Draw per-row time labels at the bottom
                // Row 0 shows 1s,2s,...,(seconds)s; other rows show (row*seconds)+1 ... (row+1)*seconds
                float startSecond = row * seconds;
                // Row 1 in portrait is labelled 6s to 10s. Each label marks the end of that
                // second.
                int labelStart = (int)startSecond + 1;
                int labelEnd = (int)((row + 1) * seconds);
                float labelY = bottom + dpToPx(12);
                
                // axisTextPaint is shared with normal mode, so its alignment is restored after the
                // row labels.
                Paint.Align previousAlign = axisTextPaint.getTextAlign();
                axisTextPaint.setTextAlign(Paint.Align.RIGHT);
                
                for (int s = labelStart; s <= labelEnd; s++) {
                    float rel = (float) s - startSecond; // seconds into this row
                    // Right alignment keeps the label for the row's last second inside the plot
                    // edge.
                    float x = leftPadding + (rel / seconds) * innerWidth;
                    canvas.drawText(s + "s", x, labelY, axisTextPaint);
                }
                
                axisTextPaint.setTextAlign(previousAlign);
            }
            
            if (visualSamples.length != 0) {
                // Calibration pulse only at t=0-1s of row 0
                int firstSecondSamples = Math.min(visualSamples.length, Math.round(sampleRate * 1f));
                float baselineY = topPadding + rowHeight * 0.5f;
                float pixelsPerSecondAll = innerWidth / seconds;
                // Two of six row divisions per mV, which gives 0.5 mV per division. It is also the
                // pixels-per-mV factor for the trace below.
                float calibrationHeight = rowHeight / 6f * 2f; // 2 grid divisions tall (0.5mV per division)
                float xStart = leftPadding;
                float yBasePixel = baselineY;
                
                // Draw single pulse on the first row only
                float pulseFlatEndSec = 0.2f; // flat line for 0.2s
                float pulseEndSec = 0.4f;     // pulse ends at 0.4s
                float xFlatEndMidPx = xStart + pulseFlatEndSec * pixelsPerSecondAll;
                float xEndMidPx = xStart + pulseEndSec * pixelsPerSecondAll;
                float yNegAmplitudePx = calibrationHeight;
                
                Path wrapCalibrationPath = new Path();
                wrapCalibrationPath.moveTo(xStart, yBasePixel);
                wrapCalibrationPath.lineTo(xFlatEndMidPx, yBasePixel);
                wrapCalibrationPath.lineTo(xFlatEndMidPx, yBasePixel - yNegAmplitudePx);
                wrapCalibrationPath.lineTo(xEndMidPx, yBasePixel - yNegAmplitudePx);
                wrapCalibrationPath.lineTo(xEndMidPx, yBasePixel);
                wrapCalibrationPath.lineTo(xStart + 0.6f * pixelsPerSecondAll, yBasePixel);
                canvas.drawPath(wrapCalibrationPath, calibrationPaint);
                
                // Draw waveform with row-wrapping
                if (firstSecondSamples < visualSamples.length) {
                    // Row r covers samples [r·seconds·fs, (r+1)·seconds·fs). With 5 s rows at 500
                    // Hz, row 1 is 2500 to 4999.
                    for (int row = 0; row < rows; row++) {
                        float rowStartSec = row * seconds;
                        int startIdx = (int) Math.floor(rowStartSec * sampleRate);
                        int endIdx = Math.min(visualSamples.length, (int) Math.floor((row + 1) * seconds * sampleRate));
                        
                        // Row 0 starts after the calibration second. Later rows always start past
                        // it.
                        if (startIdx < firstSecondSamples && row == 0) {
                            startIdx = Math.max(startIdx, firstSecondSamples);
                        }
                        if (startIdx >= endIdx) continue;
                        
                        float rowTop = topPadding + row * (rowHeight + gap);
                        float rowBaseline = rowTop + 0.5f * rowHeight; // Baseline at 0mV (centre of the row)
                        
                        // Keeps about one point per pixel. Example: 2500 samples over 1000 px
                        // gives a stride of 2.
                        int stride = Math.max(1, samplesPerRow / Math.max(1, (int) Math.floor(innerWidth)));
                        
                        Path path = new Path();
                        boolean started = false;
                        
                        // Uses the widest wave stroke for the clip inset so no colour bleeds onto
                        // the frame or into the gap.
                        float strokeWidth = Math.max(orangeWavePaint.getStrokeWidth(), greenWavePaint.getStrokeWidth());
                        strokeWidth = Math.max(strokeWidth, redWavePaint.getStrokeWidth());
                        strokeWidth = Math.max(strokeWidth, yellowWavePaint.getStrokeWidth());

                        // Clip waveform drawing to the row's plot area so it never crosses rows or UI
                        int save = canvas.save();
                        // Each row is clipped to its own box inset by half a stroke. Values beyond
                        // ±1.5 mV are cut at the row edges instead of overlapping neighbouring
                        // rows.
                        float clipLeft = leftPadding + strokeWidth * 0.5f;
                        float clipTop = rowTop + strokeWidth * 0.5f;
                        float clipRight = leftPadding + innerWidth - strokeWidth * 0.5f;
                        float clipBottom = rowTop + rowHeight - strokeWidth * 0.5f;
                        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);

                        try {
                            // Colour runs advance by stride, so a section boundary is detected
                            // only to within one stride.
                            if (aiColoring && !sections.isEmpty()) {
                                // AI-colored wrap mode: draw with color changes (same logic as normal mode)
                                int idx = startIdx;
                                while (idx < endIdx) {
                                    // Get color at current position
                                    EcgSection sec = sectionAt(idx);
                                    // A paint change, not a section change, ends a run. Adjacent
                                    // sections with the same colour merge into one path.
                                    Paint p = sectionPaint(sec);
                                    
                                    // Find end of same-color run
                                    int runEnd = idx + stride;
                                    while (runEnd < endIdx) {
                                        EcgSection runSec = sectionAt(runEnd);
                                        Paint runP = sectionPaint(runSec);
                                        if (runP != p) break;
                                        runEnd += stride;
                                    }
                                    
                                    // Draw this color segment, up to the next run's first point so that runs join
                                    Path segmentPath = new Path();
                                    boolean segStarted = false;
                                    for (int i = idx; i <= runEnd && i < endIdx; i += stride) {
                                        // Use start-of-row reference so row boundaries don't reset time
                                        float t = ((float) i / (float) sampleRate - rowStartSec) / seconds; // 0..1 within row
                                        // x is measured from the row's own start time, so every
                                        // row begins at the left edge.
                                        float x = leftPadding + innerWidth * t;
                                        float yPx = rowBaseline - clampAmplitude(visualSamples[i]) * calibrationHeight; // 0.5mV per division
                                        if (!segStarted) {
                                            segmentPath.moveTo(x, yPx);
                                            segStarted = true;
                                        } else {
                                            segmentPath.lineTo(x, yPx);
                                        }
                                    }
                                    canvas.drawPath(segmentPath, p);
                                    
                                    idx = runEnd;
                                }
                            } else {
                                // Non-AI wrap mode: single path drawing
                                for (int i = startIdx; i < endIdx; i += stride) {
                                    // Use start-of-row reference so row boundaries don't reset time
                                    float t = ((float) i / (float) sampleRate - rowStartSec) / seconds; // 0..1 within row
                                    float x = leftPadding + innerWidth * t;
                                    float yPx = rowBaseline - clampAmplitude(visualSamples[i]) * calibrationHeight; // 0.5mV per division
                                    if (!started) {
                                        path.moveTo(x, yPx);
                                        started = true;
                                    } else {
                                        path.lineTo(x, yPx);
                                    }
                                }
                                canvas.drawPath(path, orangeWavePaint);
                            }
                        } finally {
                            // restoreToCount runs even if drawing throws, so the row clip never
                            // leaks into the next row or the markers.
                            canvas.restoreToCount(save);
                        }
                    }
                }
            }
        } else {
            float right = leftPadding + innerWidth;
            float bottom = topPadding + innerHeight;

            canvas.drawRect(leftPadding, topPadding, right, bottom, majorGridPaint);

            // Major horizontal lines (fixed: 6 divisions, stable layout)
            // Grid separation fixed to 0.5 mV per division. This mapping must remain correct.
            float horizontalDivisions = 6f;
            float horizontalStep = innerHeight / horizontalDivisions;
            for (int i = 1; i < (int)horizontalDivisions; i++) {
                float y = topPadding + i * horizontalStep;
                canvas.drawLine(leftPadding, y, right, y, majorGridPaint);
            }

            // Minor horizontal lines (5 per major box height)
            float minorHStep = horizontalStep / 5f;
            for (int k = 0; k < (int)horizontalDivisions; k++) {
                float yTop = topPadding + k * horizontalStep;
                for (int t = 1; t < 5; t++) {
                    float yMinor = yTop + t * minorHStep;
                    canvas.drawLine(leftPadding, yMinor, right, yMinor, minorGridPaint);
                }
            }

            // Major vertical lines: fixed to 12 divisions (stable layout)
            float verticalDivisions = 12f; // Fixed 12 for consistent layout
            float verticalStep = innerWidth / verticalDivisions;
            for (int i = 1; i < 12; i++) {
                float x = leftPadding + i * verticalStep;
                canvas.drawLine(x, topPadding, x, bottom, majorGridPaint);
            }

            // Minor vertical lines (5 per major box width)
            float minorVStep = verticalStep / 5f;
            for (int k = 0; k < 12; k++) {
                float xLeft = leftPadding + k * verticalStep;
                for (int t = 1; t < 5; t++) {
                    float xMinor = xLeft + t * minorVStep;
                    canvas.drawLine(xMinor, topPadding, xMinor, bottom, minorGridPaint);
                }
            }

            if (samples.length > 0) {
                // Use smoothing only for visuals; raw buffer remains the source of truth for timing
                float[] visualSamples = (smoothingLevel == 0) ? samples : smoothedSamples;

                // Half the widest wave stroke. Insetting the clip by this keeps strokes off the
                // frame.
                float strokeHalf = Math.max(
                        Math.max(orangeWavePaint.getStrokeWidth(), greenWavePaint.getStrokeWidth()),
                        Math.max(redWavePaint.getStrokeWidth(), yellowWavePaint.getStrokeWidth())) * 0.5f;

                // Clip waveform drawing to the plot area
                int save = canvas.save();
                canvas.clipRect(leftPadding + strokeHalf, topPadding + strokeHalf, right - strokeHalf, bottom - strokeHalf);
                try {
                    // Used only for the calibration check. Data longer than layoutSeconds is
                    // clipped at the right edge, not rescaled.
                    float dataDurationSeconds = visualSamples.length / (float) sampleRate;

                    // The first second, or the whole buffer if shorter, is reserved for the
                    // calibration pulse and not plotted.
                    int calibrationWindowSamples = Math.min(visualSamples.length, Math.round(sampleRate * 1f));
                    int remainingSamples = Math.max(0, visualSamples.length - calibrationWindowSamples);
                    // With one sample or none left after the calibration second, only the pulse is
                    // drawn.
                    if (remainingSamples <= 1) { // guard against invisible/reversed traces
                        drawCalibrationPulse(canvas, leftPadding, topPadding, innerWidth, innerHeight, layoutSeconds);
                    } else {
                        float amplitudeScale;
                        if (exampleMode) {
                            amplitudeScale = innerHeight * 0.45f;         // example mode: larger amplitude
                        } else {
                            // Pixels per mV come from the 0.5 mV grid rows, as for the calibration
                            // pulse. Example: innerHeight 600 gives 100 px rows, so 200 px per mV.
                            amplitudeScale = horizontalStep * 2f;  // fixed amplitude scaling
                        }
                        float baselineY = topPadding + innerHeight * 0.5f; // 0 mV line at center

                        if (dataDurationSeconds >= 0.7f) {
                            drawCalibrationPulse(canvas, leftPadding, topPadding, innerWidth, innerHeight, layoutSeconds);
                        }

                        // Targets about one plotted point per pixel of width. Example: 14500
                        // remaining samples over 1000 px gives a stride of 14.
                        int strideTarget = Math.max(1, (int) Math.max(1, Math.floor(innerWidth)));
                        int stride = Math.max(1, remainingSamples / strideTarget);

                        if (aiColoring && !sections.isEmpty()) {
                            // Draw whole-trace AI-colored path: iterate once, commit contiguous same-color runs
                            int idx = calibrationWindowSamples;
                            while (idx < visualSamples.length) {
                                // Determine color at current index
                                EcgSection sec = sectionAt(idx);
                                Paint p = sectionPaint(sec);
                                // The run starts one stride ahead because the sample at idx
                                // already decided the colour.
                                int run = idx + stride;
                                // Extend run while color stays the same
                                while (run < visualSamples.length) {
                                    EcgSection secRun = sectionAt(run);
                                    Paint pRun = sectionPaint(secRun);
                                    if (pRun != p) break;
                                    run += stride;
                                }
                                // Draw [idx, run], up to the next run's first point so that runs join
                                Path seg = new Path();
                                boolean started = false;
                                for (int i = idx; i <= run && i < visualSamples.length; i += stride) {
                                    float t = (float) i / (float) sampleRate;
                                    // x is the absolute time over layoutSeconds. The plotted trace
                                    // begins at 1 s, right after the calibration span.
                                    float x = leftPadding + (t / layoutSeconds) * innerWidth;
                                    float clamped = clampAmplitude(visualSamples[i]);
                                    float y = baselineY - clamped * amplitudeScale;
                                    if (!started) { seg.moveTo(x, y); started = true; }
                                    else { seg.lineTo(x, y); }
                                }
                                canvas.drawPath(seg, p);
                                idx = run;
                            }
                        } else {
                            // Single path
                            Path path = new Path();
                            boolean started = false;
                            for (int i = calibrationWindowSamples; i < visualSamples.length; i += stride) {
                                float t = (float) i / (float) sampleRate;
                                float x = leftPadding + (t / layoutSeconds) * innerWidth;
                                float clamped = clampAmplitude(visualSamples[i]);
                                float y = baselineY - clamped * amplitudeScale;
                                if (!started) { path.moveTo(x, y); started = true; }
                                else { path.lineTo(x, y); }
                            }
                            canvas.drawPath(path, orangeWavePaint);
                        }
                    }
                } finally {
                    canvas.restoreToCount(save);
                }
            }

            // Bottom axis labels: 0..layoutSeconds with 5s intervals
            float secondsPerDivision = 5f;
            float axisBaselineY = bottom + dpToPx(14);

            Paint.Align previousAlign = axisTextPaint.getTextAlign();
            // The 0.001 tolerance keeps the final label when float addition lands just past
            // layoutSeconds. With 30 s this gives 0, 5, …, 30. With 12 s it stops at 10.
            for (float sec = 0f; sec <= layoutSeconds + 0.001f; sec += secondsPerDivision) {
                float x = leftPadding + (sec / layoutSeconds) * innerWidth;
                // The label is the whole second. Only the first and last labels change alignment,
                // so they stay inside the plot.
                String label = ((int) sec) + "s";
                // Center labels except align at ends for cleanliness
                if (sec == 0f) axisTextPaint.setTextAlign(Paint.Align.LEFT);
                else if (Math.abs(sec - layoutSeconds) < 0.001f) axisTextPaint.setTextAlign(Paint.Align.RIGHT);
                else axisTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, x, axisBaselineY, axisTextPaint);
            }
            axisTextPaint.setTextAlign(previousAlign);
        }

        // Draw markers along the bottom of the plot area (per row in wrap mode)
        if (showMarkers && !markers.isEmpty() && samples.length > 0) {
            // Marker positions follow the raw samples length even when smoothing is on.
            int sampleLen = samples.length;

            if (wrapMode) {
                // Must match the row layout used above. Otherwise ticks land in the wrong row.
                int rows = portrait ? 6 : 3;
                float rowSeconds = portrait ? 5f : 10f;
                float gap = dpToPx(18);
                float rowHeight = (innerHeight - (rows - 1) * gap) / rows;

                for (int i = 0; i < markers.size(); i++) {
                    ChartMarker m = markers.get(i);
                    // code is expected to be a SAMPLE INDEX
                    float seconds = (float) Math.min(sampleLen - 1, Math.max(0, m.code)) / sampleRate;
                    // The code is clamped into [0, length−1] before conversion. Times past 30 s
                    // fall outside the six or three rows and are skipped.
                    if (seconds < 0f || seconds > 30f) continue;

                    // Example: 7.3 s in portrait falls in row 1, at 2.3/5 = 46% of the width.
                    int row = (int) Math.floor(seconds / rowSeconds);
                    if (row < 0 || row >= rows) continue;

                    float x = leftPadding + (seconds - row * rowSeconds) / rowSeconds * innerWidth;
                    float rowBottom = topPadding + row * (rowHeight + gap) + rowHeight;
                    float tickTopY = rowBottom - dpToPx(8);
                    float tickBottomY = rowBottom - dpToPx(2);
                    float labelY = rowBottom - dpToPx(10);

                    // Keep the calibration pulse (first second of row 0) free of markers
                    if (row == 0 && seconds < 1f) continue;

                    canvas.drawLine(x, tickTopY, x, tickBottomY, markerPaint);
                    // Locale.US keeps a dot as the decimal separator whatever the device locale.
                    String markerLabel = m.detail + " " + String.format(Locale.US, "%.2fs", seconds);
                    canvas.drawText(markerLabel, x, labelY, markerTextPaint);
                }
            } else {
                // Same one-second calibration window as the trace, clamped for buffers shorter
                // than one second.
                int calibSamples = Math.min(sampleLen, Math.round(sampleRate * 1f)); // skip calibration 1s

                float bottom = topPadding + innerHeight;
                float tickTopY = bottom - dpToPx(12);
                float tickBottomY = bottom - dpToPx(2);
                float labelY = bottom - dpToPx(14);

                for (int i = 0; i < markers.size(); i++) {
                    ChartMarker m = markers.get(i);
                    // code is expected to be a SAMPLE INDEX
                    int idx = Math.min(sampleLen - 1, Math.max(0, m.code));
                    // Markers inside the calibration second are skipped so they do not cover the
                    // pulse.
                    if (idx < calibSamples) continue; // protect calibration pulse
                    float seconds = (float) idx / sampleRate;
                    // Markers past layoutSeconds would fall right of the plot, so they are
                    // skipped. These are not clipped.
                    if (seconds < 0f || seconds > layoutSeconds) continue;

                    float ratio = seconds / layoutSeconds;
                    float x = leftPadding + ratio * innerWidth;

                    // Vertical tick for the marker
                    canvas.drawLine(x, tickTopY, x, tickBottomY, markerPaint);

                    // Small text label for the marker
                    String markerLabel = m.detail + " " + String.format(Locale.US, "%.2fs", seconds);
                    canvas.drawText(markerLabel, x, labelY, markerTextPaint);
                }
            }
        }
    }

    /**
     * Draws a flat line from 0 to 0.2 s, a step up held to 0.4 s, and a return to baseline until
     * 0.6 s. All times are scaled by layoutSeconds.
     */
    public final void drawCalibrationPulse(Canvas canvas, float leftPadding, float topPadding,
                                      float innerWidth, float innerHeight, float layoutSeconds) {
        float baselineY = topPadding + innerHeight * 0.5f;
        // Example: 1000 px over 30 s gives 33.3 px/s, so the pulse spans about 6.7 px to 13.3 px
        // from the left.
        float pixelsPerSecond = innerWidth / layoutSeconds;
        float xStart = leftPadding; // Start directly at time-zero
        float yBase = baselineY;

        // Calibration: baseline, a rectangular step, then back to baseline
        float pulseFlatEndSec = 0.2f; // flat line for 0.2s (after time-zero)
        float pulseEndSec = 0.4f;     // pulse from 0.2s to 0.4s

        float xFlatEndPx = xStart + pulseFlatEndSec * pixelsPerSecond;
        float xEndPx = xStart + pulseEndSec * pixelsPerSecond;

        // Pulse height: 2 of the 6 horizontal grid divisions
        float pulseAmplitude = innerHeight / 6f * 2f;

        Path path = new Path();

        // Draw calibration starting from time-zero
        path.moveTo(xStart, yBase);  // Line starts at time-zero, 0mV baseline
        path.lineTo(xFlatEndPx, yBase); // baseline for 0.2 seconds
        // Step edge at 0.2s
        path.lineTo(xFlatEndPx, yBase - pulseAmplitude);
        path.lineTo(xEndPx, yBase - pulseAmplitude); // Hold for 0.2 seconds
        // Return edge at 0.4s
        path.lineTo(xEndPx, yBase); // Return to baseline

        // Continue to 0.6s (flat line after pulse completes)
        path.lineTo(xStart + 0.6f * pixelsPerSecond, yBase);

        canvas.drawPath(path, calibrationPaint);
    }

    /**
     * Example: 10 dp at density 2.75 is 27.5 px.
     */
    public final float dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Returns the first section containing idx. End is exclusive, so with overlaps the earlier
     * list entry wins, and gaps return null.
     */
    public final EcgSection sectionAt(int idx) {
        if (sections.isEmpty()) return null;
        int fs = Math.max(1, sampleRate);
        // Until setSections runs, indices are assumed to share the current sample rate.
        int sectionFs = (sectionSampleRate > 0) ? sectionSampleRate : fs;
        if (sectionFs == fs) {
            // With matching rates, indices compare directly and the test is exact.
            for (EcgSection s : sections) {
                if (idx >= s.start && idx < s.end) return s;
            }
            return null;
        }
        // Section indices were recorded at another sample rate: compare in seconds
        float t = idx / (float) fs;
        // Example: sections at 250 Hz and samples at 500 Hz. Index 1000 is 2.0 s, which matches a
        // section [500, 750), that is 2.0 to 3.0 s.
        for (EcgSection s : sections) {
            float st = s.start / (float) sectionFs;
            float en = s.end   / (float) sectionFs;
            if (t >= st && t < en) return s;
        }
        return null;
    }

    /**
     * A null section, one below probMin or one above noiseMax, or any unknown label, falls back to
     * orange.
     */
    public final Paint sectionPaint(EcgSection s) {
        // Thresholds gate what AI marks
        if (s == null) return orangeWavePaint;
        if (s.probability < probMin) return orangeWavePaint;
        if (s.noise   > noiseMax)    return orangeWavePaint;

        // Labels match ignoring case. A null label matches none and draws orange.
        String lbl = s.label;
        // Single-letter labels; each color accepts two codes
        if ("S".equalsIgnoreCase(lbl)) return greenWavePaint;
        if ("C".equalsIgnoreCase(lbl)) return redWavePaint;
        if ("U".equalsIgnoreCase(lbl)) return yellowWavePaint;
        if ("N".equalsIgnoreCase(lbl)) return greenWavePaint;
        if ("A".equalsIgnoreCase(lbl)) return redWavePaint;
        if ("O".equalsIgnoreCase(lbl)) return yellowWavePaint;
        return orangeWavePaint;
    }
}
