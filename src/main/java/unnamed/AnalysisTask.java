package unnamed;

import android.view.View;

import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;

import java.io.File;
import java.util.List;

/**
 * Work of the ECG detail screen on its executor. Kind 1: shows the stored result of the recording
 * (DispatchRunnable 12), or analyses it now when it has none (TaskRunnable 5; failure:
 * DispatchRunnable 13). Kind 0: offers the profile choice when extra profiles exist and shows
 * whose recording it is.
 */
public final class AnalysisTask implements Runnable {
    public final EcgDetailActivity activity;
    public final int kind;

    public AnalysisTask(EcgDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The session id of the opened recording ("ecg_<id>"), the key of its ecg_analysis row. */
    public static String sessionIdOf(EcgDetailActivity activity) {
        return EcgAnalysis.sessionIdFor(new File(activity.getIntent().getStringExtra("file")).getName());
    }

    @Override
    public final void run() {
        EcgDetailActivity a = activity;
        if (kind == 0) {
            List<ProfileEntity> profiles = (List<ProfileEntity>) EcgAnalysis.performSuspending(
                    BackupUtils.getDatabase(a).getProfileDao().database, true, false, new DatabaseQueryDispatcher(20));
            boolean hasProfiles = profiles != null && !profiles.isEmpty();
            a.runOnUiThread(() -> {
                a.editPersonButton.setVisibility(hasProfiles ? View.VISIBLE : View.GONE);
                a.updatePersonLabel(a.profileId);
            });
            return;
        }
        String sessionId = sessionIdOf(a);
        try {
            AnalysisRecord row = BackupUtils.getDatabase(a).getEcgDao().findBySessionId(sessionId);
            if (row != null && row.aiCode != null && !row.aiCode.trim().isEmpty()) {
                a.runOnUiThread(new DispatchRunnable(a, 12, row));
                return;
            }
            if (row != null) {
                // A row without a result holds what the user set: notes and profile.
                a.notes = row.notes == null ? "" : row.notes;
                a.profileId = row.profileId;
                a.runOnUiThread(new EcgDetailUpdater(a, a.notes, 1));
            }
            File file = new File(a.getIntent().getStringExtra("file"));
            AnalysisResult result = EcgAnalysis.analyzeRecording(file, Importer.decompress(Importer.readBytes(file)),
                    a.aiSession, a.aiClassifier, a);
            AnalysisRecord record = a.createRecord(sessionId);
            record.durationSec = result.durationSec;
            record.hrMedian = result.hrMedian;
            record.hrCoveragePct = result.hrCoveragePct;
            record.hrMin = result.hrMin;
            record.hrMax = result.hrMax;
            record.hrBand = result.hrBand;
            record.hrBandCode = result.hrBandCode;
            record.usablePct = result.usablePct;
            record.noisePct = result.noisePct;
            record.flatlinePct = result.flatlinePct;
            record.ecgTrace = result.ecgTrace;
            record.aiLabel = result.aiLabel;
            record.aiCode = result.aiCode;
            record.aiConf = result.aiConf;
            record.aiConfPerc = result.aiConfPerc;
            record.aiGateResult = result.aiGateResult;
            record.analyzedAt = result.analyzedAt;
            a.runOnUiThread(new TaskRunnable(a, record, result, 5));
        } catch (Exception e) {
            a.runOnUiThread(new DispatchRunnable(a, 13, e));
        }
    }
}
