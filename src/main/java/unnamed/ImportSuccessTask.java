package unnamed;

import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;

/**
 * Runs on the UI thread after an import of the settings screen succeeded (kind 1): closes the
 * controller's dialog and re-sends the restored ECG rows to the watch (DispatchRunnable kind 26).
 */
public final class ImportSuccessTask implements Runnable {
    public final FragmentHolder holder;
    public final RestoreSummary summary;
    public final int kind;

    public ImportSuccessTask(FragmentHolder holder, RestoreSummary summary, int kind) {
        this.holder = holder;
        this.summary = summary;
        this.kind = kind;
    }

    @Override
    public final void run() {
        holder.prepare();
        if (holder.fragment instanceof SettingsFragment) {
            holder.executor.execute(new DispatchRunnable(holder.fragment, 26, holder.mode));
        }
    }
}
