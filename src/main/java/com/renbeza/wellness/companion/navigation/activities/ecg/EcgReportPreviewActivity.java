/*
 * Loads the ECG recording file named in the launching intent, draws it on a chart with optional
 * detected beat markers and optional AI section colouring, and fills a header, footer and remarks
 * block from intent extras and patient details. onCreate does all of this in one pass: read
 * extras, load patient details (from preferences or a profile task run on the single-thread
 * executor), import and normalize the file, configure the chart, detect peaks, build the header,
 * crop and rescale AI sections, compose remarks, then attach button listeners. startReport queues
 * a ReportGenerationTask on that same executor, and onReportReady/onReportFailed hand outcomes to
 * DispatchRunnable. buildFileName and languageOf are static helpers, and onDestroy stops the
 * executor.
 */
package com.renbeza.wellness.companion.navigation.activities.ecg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.ui.ecg.EcgChartView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.CursorHelper;
import unnamed.DispatchRunnable;
import unnamed.EcgSection;
import unnamed.EcgSignalUtils;
import unnamed.EcgSession;
import unnamed.EntityInserter;
import unnamed.ChartMarker;
import unnamed.AnalysisTextFormatter;
import unnamed.Importer;
import unnamed.NavigationClickListener;
import unnamed.PreferenceStore;
import unnamed.ReportGenerationTask;
import unnamed.Peak;
import unnamed.ShareClickListener;
import unnamed.TaggedResult;
import unnamed.ViewProperty;
import unnamed.RecordingData;

public class EcgReportPreviewActivity extends BaseActivity {

    /**
     * Raw intent extras kept as strings; heartRate and quality are comma-separated lists parsed
     * only when the remarks are built.
     */
    public String sessionId, aiLabel, aiCode, confidence, gateReason, heartRate, quality, deviceSerial, deviceModel;
    /**
     * Stays -1 when the launching intent has no "ai_conf_perc" extra, and that value is then what
     * the confidence remark shows.
     */
    public int confidencePercent = -1;
    public boolean portrait, showMarkers;
    public RecordingData recording;
    /**
     * sections holds cropped AI sections in AI sample positions; scaledSections holds the same
     * sections converted to the recording's sample rate. Both stay null unless AI mode produced at
     * least one non-empty cropped section.
     */
    public ArrayList<EcgSection> sections, scaledSections;
    public String firstName, lastName, dob, gender;
    public FloatingActionButton shareButton, infoButton;
    public int smoothingLevel;
    /**
     * Single-thread executor shared by the profile load and report generation, so those tasks run
     * one at a time in submission order.
     */
    public ExecutorService executor;
    public PreferenceStore prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call below, which would otherwise return null.
        setContentView(R.layout.ecg_report_preview_fragment);

        prefs = new PreferenceStore(this);
        // Created before the profile branch because that branch submits to it.
        executor = Executors.newSingleThreadExecutor();

        this.sessionId = getIntent().getStringExtra("ai_session_id");
        this.aiLabel = getIntent().getStringExtra("ai_label");
        this.aiCode = getIntent().getStringExtra("ai_code");
        this.confidencePercent = getIntent().getIntExtra("ai_conf_perc", -1);
        this.confidence = getIntent().getStringExtra("ai_conf");
        this.portrait = getIntent().getBooleanExtra("portrait", true);
        this.showMarkers = getIntent().getBooleanExtra("markers", false);
        this.gateReason = getIntent().getStringExtra("ai_gate_reason");
        this.smoothingLevel = getIntent().getIntExtra("smoothenChartLevel", 0);
        this.heartRate = getIntent().getStringExtra("ai_hr");
        this.quality = getIntent().getStringExtra("ai_quality");

        long profileId = getIntent().getLongExtra("profileId", 0);
        // A profile id of 0 means the patient details come from stored preferences. Otherwise
        // they come from that profile (BackgroundTask 0), and the header code below tolerates null name, date
        // of birth and gender.
        if (profileId == 0) {
            this.firstName = trimOrEmpty(prefs.get("first_name"));
            this.lastName = trimOrEmpty(prefs.get("last_name"));
            this.dob = trimOrEmpty(prefs.get("dob")); // yyyy-MM-dd
            this.gender = trimOrEmpty(prefs.get("gender"));
        } else {
            // submit(...).get() blocks onCreate until the task finishes; any exception it throws
            // is swallowed, so the name, birth date and gender fields keep whatever values the
            // task left, possibly null.
            BackgroundTask task = new BackgroundTask(this, profileId, 0);
            try {
                // The header below is composed from the loaded profile.
                executor.submit(task).get();
            } catch (Exception ignored) {
            }
        }

        // Defaults to true, so the name is shown as initials unless the caller explicitly passes
        // false.
        boolean hideNameInPdf = getIntent().getBooleanExtra("redact", true);
        boolean aiMode = getIntent().getBooleanExtra("aiMode", true);
        String filePath = getIntent().getStringExtra("file");

        // UI refs
        TextView txtHeaderUser = findViewById(R.id.txtHeaderUser);
        TextView txtHeaderTitle = findViewById(R.id.txtHeaderTitle);
        TextView txtReportRemarks = findViewById(R.id.txtReportRemarks);
        EcgChartView previewChart = findViewById(R.id.previewChart);
        shareButton = findViewById(R.id.fabShare);
        infoButton = findViewById(R.id.fabInfo);

        // Checked after the views are looked up but before any import work; without a path the
        // screen closes immediately.
        if (filePath == null) {
            finish(); // nothing to preview
            return;
        }

        RecordingData importedRecording;
        try {
            // Any failure while reading or parsing the file shows a toast and closes the screen,
            // so later code can rely on a non-null recording.
            importedRecording = Importer.importFile(new File(filePath));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.ecg_report_failed_to_load), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Everything after this works on the normalized copy, including the device serial and
        // model used in the footer.
        this.recording = Importer.normalize(importedRecording);
        this.deviceSerial = recording.deviceSerial;
        this.deviceModel = recording.deviceModel;
        // Footer
        TextView txtFooter = findViewById(R.id.txtFooter);
        // Stays "v?" when the package info lookup throws.
        String appVer = "v?";
        try {
            appVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }

        txtFooter.setText(getString(R.string.ecg_report_footer, this.deviceModel, this.deviceSerial, appVer));

        // Sample range scan on a decimated pass
        float[] samplesRaw = this.recording.samples;
        int sampleRate = this.recording.session.sampleRate;

        if (samplesRaw != null && samplesRaw.length != 0) {
            int TARGET_PPS = 20000;
            // Sample step for the range scan: 150000 samples give 150000 / 20000 = 7, so every 7th
            // sample is read; anything under 40000 samples gives 1 and every sample is read.
            int decim = Math.max(1, samplesRaw.length / TARGET_PPS);

            float samplesRawMin = Float.POSITIVE_INFINITY, samplesRawMax = Float.NEGATIVE_INFINITY;
            for (int s = 0; s < samplesRaw.length; s += decim) {
                float v = samplesRaw[s];
                if (v < samplesRawMin) samplesRawMin = v;
                if (v > samplesRawMax) samplesRawMax = v;
            }
            // Ceiling division of the length by the step: 150000 samples with step 7 give (150000
            // + 6) / 7 = 21429 bins.
            int bins = Math.max(1, (samplesRaw.length + decim - 1) / decim);
        }

        // Configure chart
        previewChart.setSamples(samplesRaw, this.recording.session.sampleRate);
        previewChart.setWrapMode(true);
        previewChart.setPortrait(portrait);
        previewChart.setSmoothingLevel(smoothingLevel);

        // Beat detection in the style of a slope-based QRS detector: high-pass the trace, take the
        // absolute slope, smooth it with a moving window, find peaks above a robust threshold,
        // then move each peak to the largest filtered amplitude nearby.
        if (showMarkers) {
            float leadsSamples[] = samplesRaw;
            int fs = sampleRate;

            ArrayList<Peak> markerList = new ArrayList<>();

            // Runs only with a positive rate and at least three seconds of samples, e.g. 1500
            // samples at 500 Hz; otherwise the marker list stays empty and the chart gets an empty
            // marker set.
            if (leadsSamples != null && leadsSamples.length >= Math.max(1, 3 * fs) && fs > 0) {
                final int n = leadsSamples.length;
                // 1) First-order high-pass (0.7 Hz cutoff)
                final float[] hp;
                if (n == 0) {
                    hp = new float[0];
                } else {
                    int rate = Math.max(1, fs);
                    // RC time constant for a 0.7 Hz cutoff is 1 / (2π · 0.7) ≈ 0.2274 s; at 500
                    // Hz, alpha = 0.2274 / (0.2274 + 0.002) ≈ 0.991, so slow baseline drift is
                    // removed while QRS slopes pass.
                    double rc = 1.0 / (Math.max(0.001, 0.7f) * (2 * Math.PI));
                    double alpha = rc / (rc + 1.0 / rate);
                    hp = new float[n];
                    float prevX = leadsSamples[0];
                    hp[0] = 0f;
                    float prevY = 0f;
                    for (int i = 1; i < n; i++) {
                        float x = leadsSamples[i];
                        // Standard first-order high-pass recurrence y[i] = alpha · (y[i-1] + x[i]
                        // − x[i-1]); hp[0] is fixed at 0 because there is no previous sample.
                        prevY = (float) ((prevY + x - prevX) * alpha);
                        hp[i] = prevY;
                        prevX = x;
                    }
                }

                // 2) Threshold on HP
                final float hpMed = ViewProperty.median(hp);
                final float hpMad = ViewProperty.medianAbsDeviation(hp, hpMed);
                // 1.4826 × MAD estimates the standard deviation of Gaussian noise from the median
                // absolute deviation, so a few large QRS spikes do not inflate the threshold.
                final float hpSigma = 1.4826f * hpMad;
                // Amplitude gate is three robust sigmas with a floor of 0.05: a sigma of 0.02
                // gives 0.06, while a sigma of 0.01 gives the 0.05 floor.
                final float thr = Math.max(0.05f, 3.0f * Math.max(hpSigma, 1e-6f));

                // 3) Slope signal
                final float[] slope = new float[n];
                slope[0] = 0f;
                // Absolute first difference of the filtered signal, which is large on the steep
                // QRS edges.
                for (int i = 1; i < n; i++) slope[i] = Math.abs(hp[i] - hp[i - 1]);

                // 4) MWI smoothing (centered moving average)
                final int w = Math.max(1, Math.round(0.08f * fs));
                final float[] mwi = new float[n];
                if (w <= 1) {
                    System.arraycopy(slope, 0, mwi, 0, n);
                } else {
                    int half = w / 2;
                    for (int i = 0; i < n; i++) {
                        int lo = Math.max(0, i - half);
                        int hi = Math.min(n - 1, i + half);
                        float sum = 0f;
                        for (int k = lo; k <= hi; k++) sum += slope[k];
                        // Divides by the number of samples actually summed, so windows clipped at
                        // either end are not biased low.
                        mwi[i] = sum / Math.max(1, hi - lo + 1);
                    }
                }

                final float mBase = ViewProperty.median(mwi);
                final float mMad = ViewProperty.medianAbsDeviation(mwi, mBase);
                final float mSigma = Math.max(1.4826f * mMad, 1e-6f);
                // A peak must rise four robust sigmas above the median smoothed slope, with sigma
                // floored at 1e-6 so a flat signal still gives a positive margin.
                final float mThr = mBase + 4.0f * mSigma;

                // 5) Peak picking with refractory
                final int refractory = Math.max(1, Math.round(0.25f * fs));
                final int searchWin = Math.round(0.08f * fs);
                final int confirmWin = Math.round(0.12f * fs);

                int i = 1;
                // Stops at n − 3 so that mwi[i + 1] stays in range.
                while (i < n - 2) {
                    // local max on MWI
                    if (mwi[i] > mThr && mwi[i] >= mwi[i - 1] && mwi[i] >= mwi[i + 1]) {
                        // refine to |hp| max
                        int s0 = Math.max(0, i - searchWin);
                        // Refinement window runs from searchWin before to confirmWin after the
                        // smoothed peak, clipped to the signal; ties keep the earliest index.
                        int e0 = Math.min(n - 1, i + confirmWin);
                        int rIdx = s0;
                        float rAbs = Math.abs(hp[s0]);
                        for (int k = s0 + 1; k <= e0; k++) {
                            float av = Math.abs(hp[k]);
                            if (av > rAbs) {
                                rAbs = av;
                                rIdx = k;
                            }
                        }
                        // A candidate whose filtered amplitude does not exceed thr is dropped, but
                        // the scan still skips ahead from it.
                        if (rAbs > thr) {
                            float v = leadsSamples[rIdx];
                            markerList.add(new Peak(rIdx));
                        }

                        // Jump past the refractory period
                        i = rIdx + refractory;
                    } else {
                        i++;
                    }
                }
            }
            // Each detected peak becomes a chart marker at the same sample index.
            ArrayList<ChartMarker> errors = new ArrayList<>();
            for (int i = 0; i < markerList.size(); i++) {
                Peak marker = markerList.get(i);
                ChartMarker error = new ChartMarker(marker.index);
                errors.add(error);
            }
            previewChart.setMarkers(errors);
            previewChart.setShowMarkers(true);
        } else {
            // Passing null clears any markers when the marker option is off.
            previewChart.setMarkers(null);
        }

        Integer age = null;
        if (dob != null && !dob.trim().isEmpty()) {
            try {
                LocalDate d = LocalDate.parse(dob.trim()); // yyyy-MM-dd
                // Whole years between the birth date and today, clamped at 0 for a future date; an
                // unparsable date leaves age null, so no age is shown.
                age = Math.max(0, Period.between(d, LocalDate.now()).getYears());
            } catch (Exception ignored) {
            }
        }

        // Initials or full name depending on the redact flag
        String displayName = formatPatientName(hideNameInPdf);

        // Gender label
        String genderText = "";
        // The assignment also trims the gender field itself; "female" becomes "Female".
        if (gender != null && !(gender = gender.trim()).isEmpty()) {
            genderText = gender.substring(0, 1).toUpperCase() + gender.substring(1);
        }

        // --- Compose header line ---
        StringBuilder user = new StringBuilder(displayName);
        if (!genderText.isEmpty()) user.append(" \u2022 ").append(genderText);
        boolean wasRedacted = hideNameInPdf;
        // Only show the date of birth when not redacted
        if (!wasRedacted) {
            if (dob != null && !dob.trim().isEmpty()) user.append(" \u2022 ").append(dob.trim());
            if (age != null) user.append(" (").append(age).append("Y)");
        } else {
            // Redacted example header: "A. B. • Female • (33Y)"; without redaction it reads "A. B.
            // • Female • <birth date> (33Y)" with the full name.
            if (age != null) user.append(" \u2022 (").append(age).append("Y)");
        }
        txtHeaderUser.setText(user.toString());

        EcgSession ecgSession = recording.session;
        // The same timestamp formatting is used in buildFileName, so the title and the exported
        // file name show the same time.
        String when = EntityInserter.formatTimestamp(ecgSession.deviceId, String.valueOf(ecgSession.startTime));
        // A non-blank AI code is formatted into a label and takes precedence over the plain
        // aiLabel extra.
        String label = this.aiCode != null && !this.aiCode.trim().isEmpty() ?
                AnalysisTextFormatter.formatLabel(this, aiCode) : this.aiLabel;
        if (label != null && !label.isEmpty()) {
            txtHeaderTitle.setText(getString(R.string.ecg_preview_title_format, label, when));
        } else {
            txtHeaderTitle.setText(getString(R.string.ecg_preview_title_fallback_format, when));
        }

        // Sections (if provided)
        Intent i = getIntent();
        // Start clean
        previewChart.setAiColoring(false);
        previewChart.setSections(null);
        this.sections = null;
        this.scaledSections = null;

        if (aiMode) {
            // Safe read of AI sections (starts/ends in AI samples, labels, probs, noises)
            final int[] secStarts = i.getIntArrayExtra("secs_starts");
            final int[] secEnds = i.getIntArrayExtra("secs_ends");
            final String[] secLabels = i.getStringArrayExtra("secs_labels");
            final float[] secProbs = i.getFloatArrayExtra("secs_probs");
            final float[] secFaults = i.getFloatArrayExtra("secs_noises");

            ArrayList<EcgSection> parsed = null;
            if (secStarts != null && secEnds != null && secLabels != null && secProbs != null && secFaults != null) {
                // Uses the shortest of the five arrays, so extra trailing entries in longer arrays
                // are ignored; a missing array means no sections at all.
                final int n = Math.min(secStarts.length,
                        Math.min(secEnds.length,
                                Math.min(secLabels.length,
                                        Math.min(secProbs.length, secFaults.length))));
                parsed = new ArrayList<>(n);
                for (int k = 0; k < n; k++) {
                    parsed.add(new EcgSection(
                            secStarts[k],
                            secEnds[k],
                            secLabels[k],
                            secProbs[k],
                            secFaults[k]
                    ));
                }
            }

            if (parsed != null && !parsed.isEmpty()) {
                // Defaults to 256 when absent and is at least 1, so the divisions below never
                // divide by zero.
                final int ecgSR = Math.max(1, i.getIntExtra("secs_fs", 256)); // AI sampling rate

                // Interior crop in SECONDS (2s … 29s)
                final float cropStartSec = 2f;
                final float cropEndSec = 29f;

                // Convert seconds -> AI samples
                final int aiCropS0 = Math.max(0, Math.round(cropStartSec * ecgSR));
                // At 256 Hz the crop window is samples 512 to 7424; the end is forced past the
                // start so the window is never empty.
                final int aiCropS1 = Math.max(aiCropS0 + 1, Math.round(cropEndSec * ecgSR));

                // 1) Crop to interior (clip & drop empties), still in AI samples
                ArrayList<EcgSection> croppedAi = new ArrayList<>();
                if (!parsed.isEmpty()) {
                    for (EcgSection src : parsed) {
                        int s = Math.max(src.start, aiCropS0);
                        int e = Math.min(src.end, aiCropS1);
                        // Sections are clipped to the window and dropped if nothing remains: at
                        // 256 Hz a section 0–1000 becomes 512–1000, and one ending at 400 is
                        // dropped.
                        if (e > s) croppedAi.add(new EcgSection(s, e, src.label, src.probability, src.noise));
                    }
                }
                if (!croppedAi.isEmpty()) {
                    this.sections = croppedAi; // kept in AI sample space

                    // 2) Rescale cropped AI sections to the recording's sample rate
                    final int chartSR = (recording != null && recording.session != null
                            && recording.session.sampleRate > 0)
                            ? recording.session.sampleRate : 500;

                    ArrayList<EcgSection> scaled = new ArrayList<>(croppedAi.size());
                    for (EcgSection c : croppedAi) {
                        // Position is converted through seconds: sample 512 at 256 Hz is 2 s,
                        // which becomes sample 1000 at 500 Hz; the end is kept at least one past
                        // the start.
                        int s = Math.max(0, Math.round((c.start / (float) ecgSR) * chartSR));
                        int e = Math.max(s + 1, Math.round((c.end / (float) ecgSR) * chartSR));
                        scaled.add(new EcgSection(s, e, c.label, c.probability, c.noise));
                    }
                    this.scaledSections = scaled;

                    previewChart.probMin = 0f;
                    previewChart.noiseMax = 100f;
                    previewChart.setAiColoring(true);
                    if (this.sections == null) {
                        previewChart.sections.clear();
                        previewChart.invalidate();
                    } else {
                        // If the AI rate may differ from the preview chart’s rate, rescale
                        if (ecgSR != previewChart.sampleRate) {
                            // Converts with the chart's own sampleRate field instead of chartSR,
                            // using the same seconds-based formula as above.
                            ArrayList<EcgSection> scaledAI = new ArrayList<>(this.sections.size());
                            for (EcgSection c : this.sections) {
                                int s = Math.max(0, Math.round((c.start / (float) ecgSR) * previewChart.sampleRate));
                                int e = Math.max(s + 1, Math.round((c.end / (float) ecgSR) * previewChart.sampleRate));
                                scaledAI.add(new EcgSection(s, e, c.label, c.probability, c.noise));
                            }
                            previewChart.setSections(scaledAI);
                        } else {
                            previewChart.setSections(this.sections);
                        }
                    }
                }
            }
        }

        // Info button only in AI mode
        if (aiMode) {
            this.infoButton.setVisibility(View.VISIBLE);
        } else {
            this.infoButton.setVisibility(View.GONE);
        }

        // Remarks text
        String rateTxt = CursorHelper.formatHeartRates(this, this.heartRate != null ? this.heartRate.split(",") : null);
        String[] qParts = this.quality != null ? this.quality.split(",") : null;
        String qualTxtToUse;
        if (qParts == null) {
            qualTxtToUse = getString(R.string.quality_title) + ": " + getString(R.string.common_unknown);
        } else {
            // The first quality field is a usable percentage and the second a noise percentage,
            // both clamped; usable wins when present and noise is its complement, so "82.4,30"
            // gives usable 82 and noise 18.
            float usable = qParts.length > 0 && !qParts[0].isEmpty()
                    ? EcgSignalUtils.clampPercent(Float.parseFloat(qParts[0])) : Float.NaN;
            float noiseQuality = qParts.length > 1 && !qParts[1].isEmpty()
                    ? EcgSignalUtils.clampPercent(Float.parseFloat(qParts[1])) : Float.NaN;
            String beatLabel = qParts.length > 2 && qParts[2] != null ? qParts[2] : "";
            int usablePct, noisePct;
            if (!Float.isNaN(usable)) {
                usablePct = Math.round(usable);
                noisePct = 100 - usablePct;
            } else if (!Float.isNaN(noiseQuality)) {
                noisePct = Math.round(noiseQuality);
                usablePct = 100 - noisePct;
            } else {
                usablePct = -1;
                noisePct = -1;
            }
            // With neither percentage the band is "unknown", and the percentages are left out of
            // the text below.
            String qualityBand = usablePct >= 0 && noisePct >= 0
                    ? EcgSignalUtils.bandForScores(usablePct, noisePct)
                    : "unknown";

            StringBuilder qualBuf = new StringBuilder();
            if (!beatLabel.isEmpty()) {
                qualBuf.append(getString(R.string.ecg_trace_title)).append(": ");
                // An unrecognised trace label still adds the title and line break, with no value
                // after it.
                switch (beatLabel) {
                    case "CLEAN":
                        qualBuf.append(getString(R.string.ecg_trace_clean));
                        break;
                    case "MILD":
                        qualBuf.append(getString(R.string.ecg_trace_mild));
                        break;
                    case "DIRTY":
                        qualBuf.append(getString(R.string.ecg_trace_dirty));
                        break;
                    default:
                        break;
                }
                qualBuf.append("\n");
            }
            qualBuf.append(getString(R.string.quality_title)).append(": ")
                    .append(EcgSignalUtils.qualityBandLabel(this, qualityBand));
            if (usablePct >= 0) {
                qualBuf.append(" \u2022 ").append(getString(R.string.quality_usable)).append(" ").append(usablePct).append("%");
            }
            if (noisePct >= 0) {
                qualBuf.append(" \u2022 ").append(getString(R.string.quality_noise)).append(" ").append(noisePct).append("%");
            }
            qualTxtToUse = qualBuf.toString();
        }

        // Duration in seconds is sample count over rate, e.g. 15000 samples at 500 Hz give 30.0; a
        // rate of 0 reports 0.
        String durationTxt = " " + getString(R.string.ecg_detail_recording_duration,
                recording.session.sampleRate > 0
                        ? ((float) recording.samples.length / recording.session.sampleRate)
                        : 0);
        String disclaimerTxt = " " + getString(R.string.ecg_detail_disclaimer);
        StringBuilder remark = new StringBuilder();
        // A gate reason takes precedence; the confidence line appears only when there is no gate
        // reason.
        if (gateReason != null && !gateReason.isEmpty()) {
            remark.append(getString(R.string.ecg_detail_reason, gateReason)).append('\n');
        } else if (confidence != null && !confidence.isEmpty()) {
            remark.append(getString(R.string.ecg_detail_confidence, confidence, this.confidencePercent)).append('\n');
        }
        remark.append(rateTxt).append('\n').append(qualTxtToUse).append('\n').append(durationTxt).append('\n').append(disclaimerTxt);
        txtReportRemarks.setText(remark.toString());

        // The listener receives the raw samples and the redaction choice in effect when the header
        // was built.
        this.shareButton.setOnClickListener(new ShareClickListener(this, aiMode, wasRedacted, samplesRaw));
        this.infoButton.setOnClickListener(new NavigationClickListener(6, this));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow also interrupts a report task that is still running.
        if (executor != null) executor.shutdownNow();
    }

    /**
     * Returns full "First Last" or initials like "A. B." if hidden from PDF.
     */
    public final String formatPatientName(boolean hideName) {
        // Joins and trims the two parts, so a missing first or last name leaves no stray space.
        String raw = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();

        if (hideName) {
            StringBuilder initials = new StringBuilder();
            // Splitting on single spaces can yield empty pieces for double spaces, which are
            // skipped; first name "x y" with last name "z" gives "X. Y. Z.".
            for (String part : raw.split(" ")) {
                if (part.isEmpty()) continue;
                initials.append(part.toUpperCase().charAt(0)).append(". ");
            }
            return initials.toString().trim();
        } else {
            return raw;
        }
    }

    public final void startReport(String languageTag, boolean aiMode, boolean hideName, float[] samples) {
        // Disabled before queuing; the single-thread executor runs report tasks one at a time,
        // after any profile task still pending.
        shareButton.setEnabled(false);

        executor.execute(new ReportGenerationTask(this, languageTag, samples, aiMode, hideName));
    }

    /** On the main thread: offers to open (or share) the written PDF. */
    public final void onReportReady(TaggedResult result) {
        // Runs the dispatcher directly on the calling thread rather than posting it.
        new DispatchRunnable(this, 16, result).run();
    }

    /** On the main thread: tells why the PDF could not be written. */
    public final void onReportFailed(Exception error) {
        new DispatchRunnable(this, 17, error).run();
    }

    /**
     * Builds the PDF name from ordered parts: base name with timestamp, colour tag in AI mode,
     * redaction tag, orientation, markers tag, smoothing tag and lowercased language code, joined
     * with " - " and ending in ".pdf".
     */
    public static String buildFileName(
            RecordingData recording,
            boolean aiMode,
            boolean hideName,
            boolean portrait,
            boolean hasMarkers,
            int smoothingLevel,
            Context context,
            String languageCode
    ) {
        final int initialCapacity = 8;

        ArrayList<String> parts = new ArrayList<>(initialCapacity);
        parts.add(context.getString(R.string.ecg_detail_export_base_name,
                EntityInserter.formatTimestamp(recording.session.deviceId,
                        String.valueOf(recording.session.startTime))));
        if (aiMode) parts.add(context.getString(R.string.pdf_name_with_colors));

        if (hideName) parts.add(context.getString(R.string.pdf_name_redacted_info));
        parts.add(portrait ?
                context.getString(R.string.pdf_name_portrait)
                : context.getString(R.string.pdf_name_landscape));

        if (hasMarkers) {
            parts.add(context.getString(R.string.pdf_name_with_markers));
        }
        if (smoothingLevel > 0) {
            // Level 1 maps to the low smoothing tag, any level above 1 to the high one, and 0 or
            // below to the no-smoothing tag.
            switch (smoothingLevel) {
                case 1:
                    parts.add(context.getString(R.string.pdf_name_with_low_smoothening));
                    break;
                default:
                    parts.add(context.getString(R.string.pdf_name_with_high_smoothening));
            }
        } else {
            parts.add(context.getString(R.string.pdf_name_no_smoothening));
        }
        // Lowercasing with a fixed locale keeps the code the same on every device, since some
        // locales change how letters such as "I" are lowercased.
        parts.add(languageCode.toLowerCase(Locale.US));

        StringBuilder fileName = new StringBuilder();
        // Join non-empty parts with " - ", then add the .pdf extension
        StringBuilder filtered = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            String part = parts.get(i);
            if (part != null) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    if (filtered.length() > 0) {
                        filtered.append(" - ");
                    }
                    filtered.append(trimmed);
                }
            }
        }
        fileName.append(filtered.toString());
        fileName.append(".pdf");

        String result = fileName.toString();
        // Sanitize: replace characters not allowed in file names and collapse whitespace
        result = result.replaceAll("[\\\\/:*?\"<>|]+", "_").replaceAll("\\s+", " ").trim();
        return result;
    }

    public static String trimOrEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    public static String languageOf(String tag) {
        if (tag == null || tag.trim().isEmpty()) return Locale.getDefault().getLanguage();
        // "pt-BR" gives "pt"; a null, blank or unparsable tag falls back to the device's default
        // language.
        String lang = Locale.forLanguageTag(tag).getLanguage();
        return lang.trim().isEmpty() ? Locale.getDefault().getLanguage() : lang.toLowerCase(Locale.US);
    }
}
