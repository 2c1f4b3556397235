/*
 * Runnable run on the UI thread with one loaded batch of history data. It redraws the list, then
 * decides whether polling goes on. The shared timeoutTask is posted again only while the activity
 * is scanning, this batch had pending items and less than two minutes have passed since
 * lastUpdate. Otherwise scanning is switched off, which also stops TimeoutTask from submitting
 * reloads.
 */
package unnamed;

import com.renbeza.wellness.companion.navigation.activities.ecg.EcgHistoryActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Kind 1, on the UI thread: shows the loaded history (results and profile names). While a re-scan
 * still has recordings pending, the list is loaded again every 2 s, for at most 2 minutes.
 */
public final class UpdateListTask implements Runnable {
    public static final long POLL_MILLIS = 2000L;
    public static final long SCAN_LIMIT_MILLIS = 120_000L;

    public final EcgHistoryActivity activity;
    public final ArrayList<EcgRecord> items;
    public final HashMap<String, AnalysisRecord> analyses;
    public final HashMap<Long, String> profileNames;
    public final boolean hasPending;
    public final int kind;

    public UpdateListTask(EcgHistoryActivity activity, ArrayList<EcgRecord> items, HashMap<String, AnalysisRecord> analyses,
                          HashMap<Long, String> profileNames, boolean hasPending, int kind) {
        this.activity = activity;
        this.items = items;
        this.analyses = analyses;
        this.profileNames = profileNames;
        this.hasPending = hasPending;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A batch can arrive after the activity is destroyed, and then nothing is drawn.
        if (activity.isDestroyed()) {
            return;
        }
        activity.rebuildEntries(items, analyses, profileNames, false);
        // Removing the callback first keeps at most one poll queued, even when several batches
        // land close together.
        activity.mainHandler.removeCallbacks(activity.timeoutTask);
        // Example: with lastUpdate 100 s ago, another poll runs 2 s later; at 121 s the limit has
        // passed and scanning ends.
        if (activity.scanning && hasPending && System.currentTimeMillis() - activity.lastUpdate < SCAN_LIMIT_MILLIS) {
            activity.mainHandler.postDelayed(activity.timeoutTask, POLL_MILLIS);
        } else {
            activity.scanning = false;
        }
    }
}
