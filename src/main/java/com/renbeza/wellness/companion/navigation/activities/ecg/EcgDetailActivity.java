/*
 * Shows one ECG recording, whose file path arrives in the "file" intent extra. onCreate loads an
 * AI model and an optional filter classifier, then parses the recording, draws its normalized
 * samples and queues background work on a single-thread executor. The AI metadata fields,
 * sections, sampleRate and profileId are forwarded by openReportPreview as extras to the report
 * preview screen. onDestroy clears the executor field before shutting the executor down, and
 * updatePersonLabel checks that field, so results arriving after the screen closes are dropped.
 * Dialogs for errors, messages and notes all go through AlertDialogBuilder.
 */
package com.renbeza.wellness.companion.navigation.activities.ecg;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.ui.ecg.EcgChartView;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.AlertParams;
import unnamed.AiEcgModel;
import unnamed.AnalysisRecord;
import unnamed.AnalysisTask;
import unnamed.BaseActivity;
import unnamed.ClickAction;
import unnamed.CursorHelper;
import unnamed.EcgSection;
import unnamed.EcgSession;
import unnamed.EcgSignalUtils;
import unnamed.EntityInserter;
import unnamed.AlertDialogBuilder;
import unnamed.Importer;
import unnamed.WarningIcon;
import unnamed.ModelConfig;
import unnamed.NextClickListener;
import unnamed.NotesSaveListener;
import unnamed.ParsedAnalysis;
import unnamed.PersonLabelTask;
import unnamed.PreferenceStore;
import unnamed.RecordingData;

public class EcgDetailActivity extends BaseActivity {

    // Warning icon
    public WarningIcon warnIcon;

    // ----- Core -----
    public RecordingData ecgResult;
    public RecordingData parsedEcg;

    // ----- UI -----
    public TextView titleText;
    public TextView remarksText;
    public EcgChartView ecgChart;

    public PreferenceStore profilePrefs;
    public TextView personText;

    public TextView notesPreviewText;
    public View editPersonButton;

    /**
     * Stays null if the model cannot be resolved or built. It is closed and cleared in onDestroy.
     * It also supplies the filter asset name and the fallback sample rate.
     */
    public AiEcgModel aiSession;

    /**
     * Stays null when there is no AI session or loading the filter asset throws.
     */
    public ParsedAnalysis aiClassifier = null;
    /**
     * Per-section start and end indices, label, probability and noise, sent to the report preview
     * as parallel arrays.
     */
    public ArrayList<EcgSection> sections;

    // AI metadata
    public String aiLabel = null;
    public String aiCode = null;
    public String aiConf = null;
    /**
     * -1 means unset; openReportPreview forwards only values above -1.
     */
    public int aiConfPerc = -1;
    public String aiProbs = null;
    public String aiSessionId = null;
    public String aiQuality = null;
    public String aiHr = null;
    public String aiDuration = null;
    /** "start,end" of the recording in epoch milliseconds, from its stored result. */
    public String recordingInfo = null;
    public String aiGateReason = null;
    /**
     * Any value at or below 0 counts as unknown. The report then uses the model's rate, or 256
     * when there is no model.
     */
    public int sampleRate = -1;

    /**
     * A single thread, so submitted tasks run one at a time in the order they were submitted. The
     * field is null after onDestroy.
     */
    public ExecutorService executor;
    /**
     * 0 stands for the main profile, whose label comes from stored first and last names.
     */
    public long profileId = 0;

    /**
     * Pre-filled into the notes editor each time it opens.
     */
    public String notes = "";

    /**
     * Turns null into "" and trims whitespace, so " x " becomes "x".
     */
    public static String trimOrEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Works as an accordion. Clicking the open section closes it, and clicking a closed one leaves
     * only that section open. Visibility is read before everything is hidden, because after
     * hiding, the clicked section would always look closed. allContents should include content,
     * otherwise it can never be closed.
     */
    public static void toggleSection(View content, ImageView toggleIcon, View[] allContents, ImageView[] allToggles) {
        boolean isVisible = content.getVisibility() == View.VISIBLE;

        // Hide all
        for (View v : allContents) {
            v.setVisibility(View.GONE);
        }

        // Reset icons
        for (ImageView i : allToggles) {
            i.setImageResource(android.R.drawable.arrow_down_float);
        }

        // Show clicked one
        if (!isVisible) {
            content.setVisibility(View.VISIBLE);
            toggleIcon.setImageResource(android.R.drawable.arrow_up_float);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_detail_fragment);

        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> finish());

        warnIcon = new WarningIcon((ImageView) findViewById(R.id.btnWarn), 17);

        profilePrefs = new PreferenceStore(this);
        titleText = findViewById(R.id.txtTitle);
        remarksText = findViewById(R.id.txtRemarks);
        ecgChart = findViewById(R.id.ecgChart);

        personText = findViewById(R.id.txtPerson);
        notesPreviewText = findViewById(R.id.txtNotesPreview);

        View btnEditNotes = findViewById(R.id.btnEditNotes);

        editPersonButton = findViewById(R.id.btnEditPerson);
        View cardNotes = findViewById(R.id.cardNotes);

        // The edit-person button starts hidden. Whether it exists also decides if the second
        // background task is submitted at the end of onCreate.
        if (editPersonButton != null) {
            editPersonButton.setVisibility(View.GONE);
        }

        if (btnEditNotes != null) {
            btnEditNotes.setOnClickListener(v -> editNotes());
        }

        if (cardNotes != null) {
            cardNotes.setOnClickListener(v -> editNotes());
        }

        if (editPersonButton != null) {
            editPersonButton.setOnClickListener(new ClickAction(this, 8));
        }

        MaterialButton btnAiExport = findViewById(R.id.btnExportAi);
        MaterialButton btnTechExport = findViewById(R.id.btnExportTech);
        MaterialButton btnAiReAnalyze = findViewById(R.id.btnAiReAnalyze);

        // Shown only when all three EcgSignalUtils conditions hold. This is checked once, at
        // creation.
        btnAiExport.setVisibility(EcgSignalUtils.isReady() && EcgSignalUtils.sessionStarted && EcgSignalUtils.loggingEnabled ? View.VISIBLE : View.GONE);

        MaterialButton btnDelete = findViewById(R.id.btnDelete);

        btnDelete.setOnClickListener(new ClickAction(this, 11));

        LinearLayout menuLayout = findViewById(R.id.menuBtns);
        MaterialButton menuButton = findViewById(R.id.btnMenu);
        menuButton.setOnClickListener(new NextClickListener(menuLayout, 2, menuButton));

        // Created before any task is submitted. Model loading below still runs on the main thread.
        executor = Executors.newSingleThreadExecutor();

        // If the model cannot be resolved or constructed, an error dialog appears and aiSession
        // stays null; the later steps check for that null.
        try {
            ModelConfig resolved = EcgSignalUtils.resolveEcgModel(this, new PreferenceStore(this));
            aiSession = new AiEcgModel(this, resolved);

            AssetManager am = getAssets();
            String tfliteAsset = resolved.modelAsset;

            // Any exception from opening the asset is caught here, so it never reaches the outer
            // error dialog.
            try (AssetFileDescriptor fd = am.openFd(tfliteAsset)) {
                fd.getDeclaredLength();
            } catch (Exception me) {
                // Do nothing
            }
        } catch (Exception e) {
            showError(getString(R.string.ecg_detail_error_load_ai_model, e.getMessage()));
        }

        // The classifier depends on the AI session. A load failure leaves it null without showing
        // an error.
        try {
            if (aiSession != null) {
                String filterModelAssetFile = aiSession.filterAsset;
                aiClassifier = ParsedAnalysis.load(getAssets(), filterModelAssetFile);
            }
        } catch (Exception e) {
            aiClassifier = null;
        }

        try {
            // If the extra is missing, new File(null) throws a NullPointerException, which is
            // caught and reported as a parse error; ecgResult then stays null.
            String file = getIntent().getStringExtra("file");
            File fileDir = new File(file);

            ecgResult = Importer.loadRecording(fileDir);
            parsedEcg = Importer.parseRecording(ecgResult);
        } catch (Exception e) {
            showError(getString(R.string.ecg_detail_error_parse_failed, e.getMessage()));
        }

        // Process the loaded session in the background
        if (ecgResult != null && ecgResult.session != null && ecgResult.session.metadata != null) {
            executor.submit(new AnalysisTask(this, 1));
        }

        try {
            // If ecgResult is null or normalization throws, the chart stays empty and no error is
            // shown. The chart is drawn in its plain landscape form, without AI colouring or
            // wrapping.
            RecordingData normalized = Importer.normalizeRecording(ecgResult);

            ecgChart.setSamples(normalized.samples, normalized.session.sampleRate);
            ecgChart.setAiColoring(false);
            ecgChart.setWrapMode(false);
            ecgChart.setPortrait(false);
            EntityInserter.logSignalStats(normalized.samples, normalized.session.sampleRate, "tech.mv (as passed)");
        } catch (Exception e) {
            // Silently handle chart rendering failure
        }

        btnAiExport.setOnClickListener(new ClickAction(this, 12));

        btnTechExport.setOnClickListener(new ClickAction(this, 13));

        btnAiReAnalyze.setOnClickListener(new ClickAction(this, 14));

        ecgChart.setOnClickListener(new ClickAction(this, 15));

        // Submitted after the analysis task, so on the single thread it runs only once that task
        // has finished.
        if (this.editPersonButton != null) {
            executor.submit(new AnalysisTask(this, 0));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The executor is copied to a local and the field nulled first, so later updatePersonLabel
        // calls see null and submit nothing. Shutdown waits up to 5 seconds, then forces a stop
        // and waits 2 more. If interrupted, it forces a stop and restores the thread's interrupt
        // flag.
        ExecutorService ex = executor;

        executor = null;

        if (ex != null) {
            ex.shutdown();

            try {
                if (!ex.awaitTermination(5, TimeUnit.SECONDS)) {
                    ex.shutdownNow();
                    ex.awaitTermination(2, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                ex.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }

        // Closed only after the executor has had up to 7 seconds to stop.
        if (aiSession != null) {
            aiSession.close();
            aiSession = null;
        }
    }

    /**
     * Builds a fresh record for the given session id with profile 0, the file path and its
     * modification time. It adds start time, rate, sample count and duration when a session is
     * loaded. Duration is samples divided by rate, e.g. 7680 samples at 256 Hz gives 30.0 s; a
     * rate of 0 or missing samples gives 0.
     */
    public final AnalysisRecord createRecord(String id) {
        AnalysisRecord record = new AnalysisRecord();
        record.sessionId = id;
        record.profileId = 0;

        // --- file info ---
        String filePath = getIntent().getStringExtra("file");
        if (filePath != null) {
            record.filePath = filePath;
            try {
                record.fileMtime = new File(filePath).lastModified();
            } catch (Exception ignored) {
                // file missing, permission issue, etc.
            }
        }

        // --- recording session info ---
        if (ecgResult != null && ecgResult.session != null) {
            EcgSession session = ecgResult.session;

            record.tsStart = session.startTime;
            record.srHz = session.sampleRate;

            float[] samples = ecgResult.samples;
            record.nSamples = samples != null ? samples.length : 0;

            if (session.sampleRate > 0 && samples != null) {
                record.durationSec = (float) samples.length / session.sampleRate;
            } else {
                record.durationSec = 0f;
            }
        }

        return record;
    }

    /**
     * Assembles, in order, an optional reason or confidence line, the heart-rate header, the
     * quality line, the duration line and the disclaimer, separated by newlines.
     */
    public final String buildSummary(AnalysisRecord a, String warning) {
        // Header line: conf% + BPM + duration + bpm range
        boolean noLabel = a.hrMedian == null;
        String headerLine;
        if (noLabel) {
            headerLine = getString(R.string.hr_summary_unknown);
        } else {
            // Formatted with the US locale and no decimals, so 87.6 becomes "88%"; a missing
            // coverage shows "0%".
            String confStr = String.format(java.util.Locale.US, "%.0f%%", a.hrCoveragePct != null ? a.hrCoveragePct : 0);
            int bpm = Math.round(a.hrMedian);
            // The end time is start plus duration in milliseconds, e.g. 30.0 s gives an end 30000
            // ms after tsStart.
            String durationStr = CursorHelper.formatDuration(this, a.tsStart + (long) (a.durationSec * 1000f), a.tsStart);
            int minHr = a.hrMin != null ? a.hrMin : 0;
            int maxHr = a.hrMax != null ? a.hrMax : 0;
            headerLine = getString(R.string.hr_summary_long_format,
                    bpm, durationStr, minHr, maxHr, confStr);
        }

        // Determine lean quality scores
        boolean hasReason = a.aiGateResult != null && !a.aiGateResult.isEmpty();

        float usable = Float.NaN;
        float noise = Float.NaN;

        if (a.usablePct != null) usable = EcgSignalUtils.clampPercent(a.usablePct);
        if (a.noisePct != null) noise = EcgSignalUtils.clampPercent(a.noisePct);

        int usableInt = -1;
        int noiseInt = -1;

        // The usable score wins, and noise is its complement: usable 92.4 gives 92 usable and 8
        // noise. With only noise 15.6, noise is 16 and usable 84. With neither, both stay -1, the
        // band is "unknown" and no score bullets appear.
        if (!Float.isNaN(usable)) {
            usableInt = Math.round(usable);
            noiseInt = 100 - usableInt;
        } else if (!Float.isNaN(noise)) {
            noiseInt = Math.round(noise);
            usableInt = 100 - noiseInt;
        }

        String bandName = hasReason ? "Poor" : ((usableInt >= 0 && noiseInt >= 0) ? EcgSignalUtils.bandForScores(usableInt, noiseInt) : "unknown");

        // Build the quality line string
        StringBuilder sb = new StringBuilder();

        // Added only for a non-empty trace value. An unrecognised value shows the title followed
        // by empty text.
        if (a.ecgTrace != null && !a.ecgTrace.isEmpty()) {
            sb.append(getString(R.string.ecg_trace_title)).append(": ").append((a.ecgTrace != null
                    ? switch (a.ecgTrace) {
                case "CLEAN" -> getString(R.string.ecg_trace_clean);
                case "MILD" -> getString(R.string.ecg_trace_mild);
                case "DIRTY" -> getString(R.string.ecg_trace_dirty);
                default -> "";
            } : "")).append("\n");
        }

        sb.append(getString(R.string.quality_title)).append(": ").append(EcgSignalUtils.qualityBandLabel(this, bandName)).append("\n");

        // Show scores where available
        if (usableInt >= 0) {
            sb.append(" • ").append(getString(R.string.quality_usable)).append(" ").append(usableInt).append("%");
        }
        if (noiseInt >= 0) {
            sb.append(" • ").append(getString(R.string.quality_noise)).append(" ").append(noiseInt).append("%");
        }

        String qualityLine = sb.toString();

        // Other lines
        String durationModelLine = " " + getString(R.string.ecg_detail_recording_duration, a.durationSec);
        String disclaimerLine = " " + getString(R.string.ecg_detail_disclaimer);

        StringBuilder out = new StringBuilder();

        // A warning takes precedence, so the confidence line appears only when no warning is
        // given.
        if (warning != null && !warning.isEmpty()) {
            out.append(getString(R.string.ecg_detail_reason, warning)).append('\n');
        } else if (a.aiConf != null && !a.aiConf.isEmpty()) {
            out.append(getString(R.string.ecg_detail_confidence, a.aiConf, a.aiConfPerc)).append('\n');
        }

        out.append(headerLine).append('\n').append(qualityLine).append('\n').append(durationModelLine).append('\n').append(disclaimerLine);

        return out.toString();
    }

    /**
     * Expects at least five entries: anonymize, AI mode, portrait when 0, markers, and smoothing
     * level. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public final void openReportPreview(int[] settings) {
        boolean anonymize = settings[0] == 1;
        boolean exportMode = settings[1] == 1;
        boolean exportPortraitMode = settings[2] == 0;
        boolean markers = settings[3] == 1;
        int smoothenChartLevel = settings[4];

        Intent fIn = new Intent(this, EcgReportPreviewActivity.class);
        fIn.putExtra("file", getIntent().getStringExtra("file"));
        fIn.putExtra("redact", anonymize);
        fIn.putExtra("aiMode", exportMode);
        fIn.putExtra("portrait", exportPortraitMode);
        fIn.putExtra("markers", markers);
        fIn.putExtra("smoothenChartLevel", smoothenChartLevel);

        // Pass AI metadata if available
        if (aiLabel != null) fIn.putExtra("ai_label", aiLabel);
        if (aiCode != null) fIn.putExtra("ai_code", aiCode);
        if (aiConf != null) fIn.putExtra("ai_conf", aiConf);
        if (aiConfPerc > -1) fIn.putExtra("ai_conf_perc", aiConfPerc);
        if (aiProbs != null) fIn.putExtra("ai_probs", aiProbs);
        if (aiSessionId != null) fIn.putExtra("ai_session_id", aiSessionId);
        if (aiQuality != null) fIn.putExtra("ai_quality", aiQuality);
        if (aiHr != null) fIn.putExtra("ai_hr", aiHr);
        if (aiDuration != null) fIn.putExtra("ai_duration", aiDuration);
        if (aiGateReason != null) fIn.putExtra("ai_gate_reason", aiGateReason);

        fIn.putExtra("profileId", profileId);

        // Uses sampleRate if it is positive, otherwise the model's rate, otherwise 256.
        int fs = sampleRate <= 0 ? (aiSession != null ? aiSession.meta.fs : 256) : sampleRate;
        // The arrays share one index per section. secs_fs is sent only together with the sections.
        if (sections != null && !sections.isEmpty()) {
            int n = sections.size();
            int[] starts = new int[n];
            int[] ends = new int[n];
            float[] probs = new float[n];
            float[] noises = new float[n];
            String[] labels = new String[n];

            for (int i = 0; i < n; i++) {
                var s = sections.get(i);
                starts[i] = s.start;
                ends[i] = s.end;
                labels[i] = s.label;
                probs[i] = s.probability;
                noises[i] = s.noise;
            }

            fIn.putExtra("secs_starts", starts);
            fIn.putExtra("secs_ends", ends);
            fIn.putExtra("secs_labels", labels);
            fIn.putExtra("secs_probs", probs);
            fIn.putExtra("secs_noises", noises);
            fIn.putExtra("secs_fs", fs);
        }

        startActivity(fIn);
    }

    /**
     * Profile 0 is labelled right away from preferences. Any other id is looked up by
     * PersonLabelTask on the executor.
     */
    public final void updatePersonLabel(long profileId) {
        // A result that reaches a closed screen (executor already shut down) is dropped.
        if (personText == null || executor == null) return;

        if (profileId == 0) {
            // Blank names trim to empty, e.g. a first name of " x " and a null last name give "x".
            // If both are blank, the main-profile string is used instead.
            String main = (trimOrEmpty(profilePrefs.getString("first_name")) + " " + trimOrEmpty(profilePrefs.getString("last_name"))).trim();
            if (main.isEmpty()) main = getString(R.string.profile_main);

            final String title = getString(R.string.ecg_of_format, main);
            personText.setText(title);
            return;
        }

        executor.submit(new PersonLabelTask(this, profileId, 0));
    }

    /**
     * The read-permission flag lets the chosen app open the content URI.
     */
    public final void shareCsv(Uri uri, String chooserTitle) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/csv");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, chooserTitle));
    }

    public final void showError(String message) {
        // No dialog is built once the activity is finishing.
        if (isFinishing()) return;

        AlertDialogBuilder b = new AlertDialogBuilder(this);
        b.setTitle(R.string.common_error);
        b.params.message = message;
        b.setPositiveButton(R.string.common_ok, null);
        b.show();
    }
    
    /**
     * It cannot be cancelled, so OK, which closes this screen, is the only way out.
     */
    public final void showAbnormalDialog() {
        AlertDialogBuilder b = new AlertDialogBuilder(this);
        b.setTitle(R.string.ecg_detail_abnormal_title);
        b.setMessage(R.string.ecg_detail_abnormal_message);
        b.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            finish();
        });
        b.params.cancelable = false;
        b.show();
    }

    public final void showMessage(String title, String message) {
        AlertDialogBuilder b = new AlertDialogBuilder(this);
        AlertParams params = b.params;
        params.title = title;
        params.message = message;
        b.setPositiveButton(R.string.common_ok, null);
        b.show();
    }

    public final void editNotes() {
        // Requires the same session metadata that the background analysis needs.
        if (ecgResult == null || ecgResult.session == null || ecgResult.session.metadata == null) {
            showError(getString(R.string.ecg_detail_error_no_session_loaded));
            return;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, e.g. a density of 2.0 gives 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        EditText input = new EditText(this);
        input.setMinLines(3);
        input.setMaxLines(6);
        input.setHint(R.string.ecg_detail_notes_hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Input is capped at 500 characters. The counter shows the current length against 500 and
        // updates after every edit.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        input.setText(notes);
        // Places the cursor after the existing text.
        input.setSelection(input.getText().length());

        TextView counter = new TextView(this);
        counter.setText(getString(R.string.ecg_detail_notes_counter, input.getText() == null ? 0 : input.getText().length(), 500));
        counter.setPadding(0, pad / 2, 0, 0);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counter.setText(getString(R.string.ecg_detail_notes_counter, s == null ? 0 : s.length(), 500));
            }
        });

        layout.addView(input, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(counter, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialogBuilder b = new AlertDialogBuilder(this);
        b.setTitle(R.string.ecg_detail_notes_title);
        b.params.view = layout;
        b.setNegativeButton(R.string.common_cancel, null);
        // Save hands the input field to NotesSaveListener; Cancel only dismisses the dialog.
        b.setPositiveButton(R.string.common_save, new NotesSaveListener(this, 0, input));
        b.show();
    }
}
