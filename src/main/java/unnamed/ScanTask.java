package unnamed;

import com.renbeza.wellness.companion.navigation.activities.ecg.EcgHistoryActivity;
import com.renbeza.wellness.companion.workers.EcgAnalyzeWorker;

import java.util.ArrayList;

/**
 * History load on the activity's executor. When forced (the re-scan button) every listed recording
 * is queued for a new analysis first, and results older than this moment show as being rechecked
 * until the new ones arrive (the list then polls, see TimeoutTask).
 */
public final class ScanTask implements Runnable {
    public final EcgHistoryActivity activity;
    public final ArrayList<String> keys;
    public final ArrayList<EcgRecord> records;
    public final boolean force;

    public ScanTask(EcgHistoryActivity activity, ArrayList<String> keys, ArrayList<EcgRecord> records, boolean force) {
        this.activity = activity;
        this.keys = keys;
        this.records = records;
        this.force = force;
    }

    @Override
    public final void run() {
        if (force) {
            activity.lastUpdate = System.currentTimeMillis();
            activity.loaded = true;
            activity.scanning = true;
            for (EcgRecord record : records) {
                EcgAnalyzeWorker.enqueueAnalysis(activity, record.file, true);
            }
        }
        new EcgHistoryTask(activity, 0).run();
    }
}
