package unnamed;

import com.renbeza.wellness.companion.navigation.activities.ecg.EcgHistoryActivity;

/** Kind 6: while a re-scan runs, reloads the history results (posted again by UpdateListTask). */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final EcgHistoryActivity activity;

    public TimeoutTask(int kind, EcgHistoryActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.scanning && activity.executor != null && !activity.executor.isShutdown()) {
            activity.executor.submit(new EcgHistoryTask(activity, 0));
        }
    }
}
