/*
 * One Runnable with two roles, chosen by kind. The untyped fields are cast in each branch
 * according to the constructor that built them. Kind 1 loads analysis rows for a list of keys,
 * builds copies of the entries with the analysis text filled in, and posts the list to the main
 * looper in a DispatchRunnable of kind 14. Kind 0 shows a single-choice dialog of profiles. A pick
 * updates the activity at once, then writes the profile id into the analysis row on the activity's
 * executor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;
import com.renbeza.wellness.companion.navigation.fragments.health.ecg.EcgFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Kind 1 (ECG hub, on its executor): fills the newest recordings with their stored analysis and
 * hands the list to the hub (DispatchRunnable 14). Kind 0 (detail screen, on the UI thread): the
 * chooser of whose recording it is; the choice is shown at once and stored with the recording.
 */
public final class ProfileListUpdater implements Runnable {
    /**
     * The EcgFragment for kind 1, the EcgDetailActivity for kind 0.
     */
    public final Object owner;
    /**
     * Kind 1: the application Context. Kind 0: the dialog labels.
     */
    public final Object first;
    /**
     * Kind 1: the keys passed to loadAnalyses. Kind 0: the dialog title.
     */
    public final Object second;
    /**
     * Kind 1: the entries to fill. Kind 0: the profile ids, one per label, index for index.
     */
    public final Object third;
    public final int kind;

    public ProfileListUpdater(EcgFragment fragment, Context appContext, List<String> names, List<EcgRecord> entries, int kind) {
        this.owner = fragment;
        this.first = appContext;
        this.second = names;
        this.third = entries;
        this.kind = kind;
    }

    public ProfileListUpdater(EcgDetailActivity activity, String[] labels, String title, long[] profileIds, int kind) {
        this.owner = activity;
        this.first = labels;
        this.second = title;
        this.third = profileIds;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 1 shows the chooser, so the caller must pair kind with the matching
        // constructor.
        if (kind == 1) {
            loadAnalyses();
        } else {
            showProfileChooser();
        }
    }

    private void loadAnalyses() {
        Context context = (Context) first;
        List<EcgRecord> entries = (List<EcgRecord>) third;
        ArrayList<EcgRecord> items = new ArrayList<>(entries.size());
        // Analysis rows by session id. If two rows share a sessionId, the later one wins.
        HashMap<String, AnalysisRecord> byKey = new HashMap<>();
        try {
            // A database failure leaves byKey empty, so every entry is still copied, just without
            // analysis text.
            List<AnalysisRecord> rows = BackupUtils.getDatabase(context).getEcgDao().loadAnalyses((List<String>) second);
            if (rows != null) {
                for (AnalysisRecord row : rows) {
                    byKey.put(row.sessionId, row);
                }
            }
        } catch (RuntimeException ignored) {
            // Without the database the entries stay pending.
        }
        // The output list keeps the order and size of entries.
        for (EcgRecord entry : entries) {
            // Copies, so the rows on screen are not changed from this thread.
            EcgRecord item = new EcgRecord(entry.key, entry.file, entry.timestamp, entry.title);
            AnalysisRecord row = byKey.get(entry.key);
            // A row whose aiCode is null or only spaces (for example "  ") leaves the copy with
            // its original title.
            if (row != null && row.aiCode != null && !row.aiCode.trim().isEmpty()) {
                item.title = AnalysisTextFormatter.format(context, row.aiCode);
                item.subtitle = CursorHelper.summarize(context, row);
                item.note = row.notes;
            }
            items.add(item);
        }
        // The handler sends the list to the main thread, because loadAnalyses runs on an executor.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(owner, 14, items));
    }

    private void showProfileChooser() {
        EcgDetailActivity activity = (EcgDetailActivity) owner;
        String[] labels = (String[]) first;
        long[] ids = (long[]) third;
        // Defaults to the first label. If several ids equal the activity's profileId, the last
        // match is preselected.
        int checked = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == activity.profileId) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle((String) second)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // The dialog closes first, and the new person shows before the database write.
                    dialog.dismiss();
                    // which indexes ids because labels and ids line up one to one.
                    long profileId = ids[which];
                    activity.profileId = profileId;
                    activity.updatePersonLabel(profileId);
                    // Read on the UI thread before the task is submitted, so the background write
                    // uses this session's id.
                    String sessionId = AnalysisTask.sessionIdOf(activity);
                    // The lookup and upsert run on the activity's executor, off the UI thread.
                    activity.executor.submit(() -> {
                        EcgDao dao = BackupUtils.getDatabase(activity).getEcgDao();
                        AnalysisRecord row = dao.findBySessionId(sessionId);
                        // If there is no analysis row yet, one is created and given the activity's
                        // current notes, so the chosen profile is still stored.
                        if (row == null) {
                            row = activity.createRecord(sessionId);
                            row.notes = activity.notes;
                        }
                        row.profileId = profileId;
                        // The profile id is set on both existing and new rows before this write.
                        dao.upsert(row);
                    });
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }
}
