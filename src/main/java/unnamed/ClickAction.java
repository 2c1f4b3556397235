/*
 * Runs one ECG detail screen action per click, chosen by the kind fixed at construction. File and
 * database work goes to the activity's executor. Results come back through runOnUiThread, because
 * finishing the activity or showing dialogs must happen on the UI thread. Delete, share and
 * reanalyse all find the recording through the intent's "file" extra.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.work.WorkManager;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;
import com.renbeza.wellness.companion.workers.EcgAnalyzeWorker;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Actions of the ECG detail screen: 8 choose whose recording it is, 9/10 the abnormal-result
 * warning, 11 delete the recording, 12 report preview (options not kept), 13 share the recording
 * as CSV, 14 analyse again, 15 report preview with the options kept as report_* preferences.
 */
public final class ClickAction implements View.OnClickListener {
    public final EcgDetailActivity activity;
    public final int kind;

    public ClickAction(EcgDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        EcgDetailActivity a = activity;
        switch (kind) {
            case 8:
                a.executor.submit(new EcgDetailUpdater(a, a.getString(R.string.ecg_assign_profile_title), 0));
                return;
            case 9:
            case 10:
                a.showAbnormalDialog();
                return;
            case 11: {
                AlertDialogBuilder confirm = new AlertDialogBuilder(a);
                confirm.setTitle(R.string.ecg_delete_title);
                confirm.setMessage(R.string.ecg_delete_message);
                confirm.setNegativeButton(R.string.common_cancel, null);
                // The deletion runs only after the user confirms, and then on the executor rather
                // than in the dialog callback.
                confirm.setPositiveButton(R.string.common_delete, (dialog, which) -> a.executor.submit(this::deleteRecording));
                confirm.show();
                return;
            }
            case 12:
            case 15:
                // Both kinds open the same dialog: 15 passes 1 and 12 passes 0 on to ClickHandler
                // as its kind.
                showReportOptions(kind == 15 ? 1 : 0);
                return;
            case 13:
                a.executor.submit(this::shareRecording);
                return;
            // Any kind not matched above, 14 included, reanalyses.
            default:
                reanalyze();
        }
    }

    private File recordingFile() {
        // A missing "file" extra gives null here, and the File constructor then throws
        // NullPointerException.
        return new File(activity.getIntent().getStringExtra("file"));
    }

    private void deleteRecording() {
        EcgDetailActivity a = activity;
        // The result of delete() is not checked, so the database row is removed either way.
        recordingFile().delete();
        BackupUtils.getDatabase(a).getEcgDao().deleteByIds(Collections.singletonList(AnalysisTask.sessionIdOf(a)));
        // This runs on the executor, so finish is posted to the UI thread.
        a.runOnUiThread(a::finish);
    }

    /** The recording, unzipped, shared as a CSV file through the app's FileProvider. */
    private void shareRecording() {
        EcgDetailActivity a = activity;
        try {
            // The CSV goes to the cache directory under a name built from the session id, so
            // sharing the same session again overwrites it.
            File csv = new File(a.getCacheDir(), a.getString(R.string.ecg_detail_export_base_name, AnalysisTask.sessionIdOf(a)) + ".csv");
            Files.write(csv.toPath(), Importer.decompress(Importer.readBytes(recordingFile())));
            // The authority must match a FileProvider declared for the package, or getUriForFile
            // throws IllegalArgumentException, which the catch below reports.
            Uri uri = FileProvider.getUriForFile(a, a.getPackageName() + ".fileprovider", csv);
            a.runOnUiThread(() -> a.shareCsv(uri, a.getString(R.string.share_ecg_csv)));
        } catch (Exception e) {
            a.runOnUiThread(() -> a.showError(a.getString(R.string.ecg_detail_error_parse_failed, e.getMessage())));
        }
    }

    /** Queues a forced analysis; when it has finished, the new result is shown. */
    private void reanalyze() {
        EcgDetailActivity a = activity;
        File file = recordingFile();
        EcgAnalyzeWorker.enqueueAnalysis(a, file, true);
        Toast.makeText(a, R.string.ecg_reanalyze_started, Toast.LENGTH_SHORT).show();
        // The array lets the observer lambda change the flag. The new result loads only when a
        // finished state follows an unfinished one. For example, [SUCCEEDED] first does nothing,
        // [ENQUEUED] sets waiting, and a later [SUCCEEDED] clears it and submits AnalysisTask.
        boolean[] waiting = {false};
        WorkManager.getInstance(a).getWorkInfosForUniqueWorkLiveData("ecg_analyze_" + file.getName()).observe(a, infos -> {
            // An empty list counts as unfinished, so it also sets waiting.
            boolean finished = !infos.isEmpty() && infos.get(0).getState().isFinished();
            if (!finished) {
                waiting[0] = true;
            } else if (waiting[0] && a.executor != null) {
                waiting[0] = false;
                a.executor.submit(new AnalysisTask(a, 1));
            }
        });
    }

    /** dialog_export_options, set to the last kept choices; OK opens the preview (ClickHandler). */
    private void showReportOptions(int handlerKind) {
        EcgDetailActivity a = activity;
        View content = LayoutInflater.from(a).inflate(R.layout.dialog_export_options, null);
        RadioGroup name = content.findViewById(R.id.rgName);
        RadioGroup style = content.findViewById(R.id.rgStyle);
        RadioGroup orientation = content.findViewById(R.id.rgOrientation);
        RadioGroup smoothing = content.findViewById(R.id.rgSmooth);
        CheckBox markers = content.findViewById(R.id.cbMarkers);
        // Defaults for missing keys: name hidden, AI highlight, portrait, no markers, no
        // smoothing.
        SharedPreferences prefs = a.profilePrefs.preferences;
        name.check(prefs.getBoolean("report_show_name", false) ? R.id.optShowName : R.id.optHideName);
        style.check(prefs.getBoolean("report_ai_highlight", true) ? R.id.optAi : R.id.optSimple);
        orientation.check(prefs.getBoolean("report_portrait", true) ? R.id.optPortrait : R.id.optLandscape);
        markers.setChecked(prefs.getBoolean("report_markers", false));
        int level = prefs.getInt("report_chart_smooth_level", 0);
        // Level 1 is light, level 2 medium, and any other value none.
        smoothing.check(level == 1 ? R.id.optSmoothLight : level == 2 ? R.id.optSmoothMed : R.id.optSmoothNone);
        AlertDialogBuilder builder = new AlertDialogBuilder(a);
        builder.setTitle(R.string.ecg_export_title);
        builder.params.view = content;
        builder.setNegativeButton(R.string.common_cancel, null);
        // ClickHandler gets the views themselves and reads their choices when OK is pressed.
        builder.setPositiveButton(R.string.common_ok, new ClickHandler(a, name, style, orientation, markers, smoothing, handlerKind));
        builder.show();
    }
}
