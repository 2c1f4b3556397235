package unnamed;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgHistoryActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Background work of the ECG history: mode 0 loads the list, any other mode deletes every record.
 */
public final class EcgHistoryTask implements Runnable {
    public final EcgHistoryActivity activity;
    public final int mode;

    public EcgHistoryTask(EcgHistoryActivity ctx, int mode) {
        this.mode = mode;
        this.activity = ctx;
    }

    @Override
    public void run() {
        // Mode 0 rebuilds the list, and any other mode deletes everything. In both cases the
        // results reach the UI only through runOnUiThread.
        int mode = this.mode;

        if (mode == 0) {
            // Load the analysis records from the database
            AppDb db = BackupUtils.getDatabase(activity);
            List<AnalysisRecord> analyses = db.getEcgDao().loadAnalyses(activity.allNames);
            HashMap<String, AnalysisRecord> analysisBySession = new HashMap<>();
            HashSet<Long> profileIds = new HashSet<>();

            // A null result counts as no analyses, so every file then shows as pending.
            if (analyses != null) {
                for (AnalysisRecord r : analyses) {
                    // Keyed by session id, the same key the file list uses.
                    analysisBySession.put(r.sessionId, r);
                    profileIds.add(r.profileId);
                }
            }

            HashMap<Long, String> profilesById = activity.buildProfileNames(db, profileIds);

            // Build the display items
            ArrayList<EcgRecord> displayItems = new ArrayList<>(activity.allFiles.size());
            boolean hasPending = false;

            for (EcgRecord record : activity.allFiles) {
                // Each display item is a copy, so the titles set below never change the entries in
                // allFiles.
                EcgRecord itemCopy = new EcgRecord(record.key, record.file, record.timestamp, record.title);

                AnalysisRecord ar = analysisBySession.get(record.key);
                boolean missing = ar == null;
                // The file was changed after it was analysed
                boolean stale = ar != null
                        && ar.fileMtime > 0L
                        && ar.fileMtime != record.file.lastModified();

                // When activity.loaded is set the title reads rechecking, and otherwise pending.
                // Any such item sets hasPending.
                if (missing || stale) {
                    itemCopy.title = activity.loaded ? activity.getString(R.string.ecg_rechecking_analysis_title) : activity.getString(R.string.ecg_pending_analysis_title);
                    itemCopy.subtitle = "";
                    hasPending = true;
                } else if (ar.aiCode != null && !ar.aiCode.trim().isEmpty()) {
                    // The analysis text is shown before the first load, or when the analysis was
                    // updated at or after lastUpdate. After loading, an updatedAt of zero always
                    // forces a recheck.
                    if (!activity.loaded || (ar.analyzedAt > 0L && ar.analyzedAt >= activity.lastUpdate)) {
                        itemCopy.title = AnalysisTextFormatter.format(activity, ar.aiCode);
                        itemCopy.subtitle = CursorHelper.summarize(activity, ar);
                    } else {
                        // The analysis is older than the last update and needs a recheck
                        itemCopy.title = activity.getString(R.string.ecg_rechecking_analysis_title);
                        itemCopy.subtitle = "";
                        hasPending = true;
                    }
                } else {
                    // No analysis text
                    itemCopy.title = activity.loaded ? activity.getString(R.string.ecg_rechecking_analysis_title) : activity.getString(R.string.ecg_pending_analysis_title);
                    itemCopy.subtitle = "";
                    hasPending = true;
                }
                displayItems.add(itemCopy);
            }

            // The UI is updated on the main thread
            activity.runOnUiThread(new UpdateListTask(activity, displayItems, analysisBySession, profilesById, hasPending, 1));
            return;
        }

        // --- Step 1: delete the local files ---
        int deletedLocal = 0;
        int failedLocal = 0;

        File inboxDir = new File(activity.getFilesDir(), "ecg_inbox");
        // listFiles returns null when the directory is missing or cannot be read, which counts as
        // nothing deleted.
        File[] filesToDelete = inboxDir.listFiles(new FilenameFilterFactory(5));
        if (filesToDelete != null) {
            for (File f : filesToDelete) {
                // Failed deletes are counted rather than thrown, so one stuck file does not stop
                // the rest.
                if (f.delete()) {
                    deletedLocal++;
                } else {
                    failedLocal++;
                }
            }
        }

        // --- Step 2: delete the database records ---
        AppDb db = BackupUtils.getDatabase(activity);
        // The database is cleared even when some local files could not be deleted.
        int deletedRows = db.getEcgDao().deleteAll();

        // --- Step 3: send the delete-all request ---
        NetworkClient client = NetworkClient.getInstance(activity);
        // The body is a JSON object holding only the current epoch milliseconds under ts.
        String tombstoneJson = "{\"ts\":" + System.currentTimeMillis() + "}";
        // The post's result is not checked, so the counts shown reflect only the local deletions.
        client.post("/ecg/delete_all", tombstoneJson.getBytes(StandardCharsets.UTF_8));

        // --- Step 4: update the UI with the result ---
        activity.runOnUiThread(new DeleteResultTask(activity, deletedLocal, failedLocal, deletedRows));
    }
}
