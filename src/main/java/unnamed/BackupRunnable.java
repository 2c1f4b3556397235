package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.boarding.fragments.RestoreFragment;

/**
 * Runs on the UI thread once a backup was inspected (kind 0): restores every section the backup
 * holds, merging and keeping what already exists (strategy 2, conflict policy 1), with the
 * progress dialog; afterwards the ECG rows are re-sent to the watch (DispatchRunnable kind 25 from
 * onboarding, 26 from settings). A failure shows the error (ErrorRunnable).
 */
public final class BackupRunnable implements Runnable {
    public final RestoreBackupController controller;
    public final Uri backupUri;
    public final String password;
    public final BackupInspection inspection;
    public final int kind;

    public BackupRunnable(RestoreBackupController controller, Uri backupUri, String password, BackupInspection inspection, int kind) {
        this.controller = controller;
        this.backupUri = backupUri;
        this.password = password;
        this.inspection = inspection;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Fragment fragment = controller.fragment;
        if (!fragment.isAdded()) {
            return;
        }
        RestoreMode mode = new RestoreMode(2, 1, inspection.hasMainProfile, inspection.hasProfiles, inspection.hasEcg);
        Context context = fragment.requireContext().getApplicationContext();
        controller.showProgress(controller.formatString(R.string.restoring_backup), 0);
        controller.executor.execute(() -> {
            try {
                BackupUtils.restoreBackup(context, BackupUtils.getDatabase(context), new WrapperHolder(context, 29),
                        backupUri, mode, password, new ItemActionListener(11, (java.util.function.BiConsumer<String, Integer>)
                                (message, percent) -> controller.handler.post(() -> controller.updateProgress(message, percent))));
                controller.handler.post(() -> controller.runAfterMinimumDuration(() -> {
                    if (fragment.isAdded()) {
                        controller.executor.execute(new DispatchRunnable(fragment, fragment instanceof RestoreFragment ? 25 : 26, mode));
                    }
                }));
            } catch (Exception e) {
                controller.handler.post(new ErrorRunnable(controller, e, 0));
            }
        });
    }
}
