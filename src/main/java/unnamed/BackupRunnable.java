/*
 * Turns an inspected backup into a restore-options dialog, then runs the chosen restore on the
 * controller's executor and reports back through the controller's handler. The section flags, the
 * merge-or-replace choice and the keep box become a RestoreMode. The worker's progress, its
 * summary and any failure are all posted to the handler so that views are touched only on the UI
 * thread. After a successful restore the summary dialog is shown and a DispatchRunnable is queued
 * on the executor.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.boarding.fragments.RestoreFragment;

/**
 * Runs on the UI thread once a backup was inspected (kind 0): asks which of the sections the
 * backup holds to restore, whether to merge (keeping or overwriting what exists) or to replace
 * those sections (RestoreMode strategy 2 or 1, conflict policy 1 keep or 2 overwrite), restores
 * with the progress dialog and shows the summary; afterwards the ECG rows are re-sent to the watch
 * (DispatchRunnable kind 25 from onboarding, 26 from settings). A failure shows the error
 * (ErrorRunnable).
 */
public final class BackupRunnable implements Runnable {
    /**
     * Owns the fragment, executor, handler and progress dialog that both the options dialog and
     * the restore use.
     */
    public final RestoreBackupController controller;
    public final Uri backupUri;
    public final String password;
    /**
     * Gives the starting state of each section box.
     */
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
        // This runs after background inspection, so the fragment may already be detached;
        // requireContext would throw in that case.
        if (!fragment.isAdded()) {
            return;
        }
        Context ui = fragment.requireContext();
        LinearLayout layout = new LinearLayout(ui);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The top padding is half the side padding; for example, if dpToPx(20) gives 60 px, the
        // top is 30 px and the bottom is 0.
        int pad = controller.dpToPx(20);
        layout.setPadding(pad, pad / 2, pad, 0);
        CheckBox mainProfile = FragmentHolder.addCheckBox(layout, R.string.backup_section_main_profile, inspection.hasMainProfile);
        CheckBox profiles = FragmentHolder.addCheckBox(layout, R.string.backup_section_profiles, inspection.hasProfiles);
        CheckBox ecg = FragmentHolder.addCheckBox(layout, R.string.backup_section_ecg, inspection.hasEcg);
        // addChoice's group holds merge at index 0 and replace at index 1; only the replace button
        // is kept, since its state alone picks the strategy.
        RadioButton replace = (RadioButton) FragmentHolder.addChoice(layout, R.string.restore_merge, R.string.restore_replace).getChildAt(1);
        CheckBox keepExisting = FragmentHolder.addCheckBox(layout, R.string.restore_keep_existing, true);
        AlertDialogBuilder builder = new AlertDialogBuilder(ui);
        builder.params.view = layout;
        builder.setTitle(R.string.restore_options_title);
        builder.setNegativeButton(R.string.common_cancel, null);
        // Replace checked gives strategy 1, otherwise 2; keep checked gives policy 1, otherwise 2.
        // For example, merge with keep unticked builds RestoreMode(2, 2, ...).
        builder.setPositiveButton(R.string.restore_start, (dialog, which) -> restore(new RestoreMode(replace.isChecked() ? 1 : 2,
                keepExisting.isChecked() ? 1 : 2, mainProfile.isChecked(), profiles.isChecked(), ecg.isChecked())));
        builder.show();
    }

    private void restore(RestoreMode mode) {
        Fragment fragment = controller.fragment;
        // The application context is taken here on the UI thread, so the worker never calls
        // requireContext, which throws once the fragment is detached.
        Context context = fragment.requireContext().getApplicationContext();
        controller.showProgress(controller.formatString(R.string.restoring_backup), 0);
        controller.executor.execute(() -> {
            try {
                // Progress callbacks arrive on the worker thread and are posted to the handler
                // before they update the dialog.
                RestoreSummary summary = BackupUtils.restoreBackup(context, BackupUtils.getDatabase(context), new WrapperHolder(context, 29),
                        backupUri, mode, password, new ItemActionListener(11, (java.util.function.BiConsumer<String, Integer>)
                                (message, percent) -> controller.handler.post(() -> controller.updateProgress(message, percent))));
                controller.handler.post(() -> controller.runAfterMinimumDuration(() -> {
                    // The fragment is checked again because it can be detached while the restore
                    // runs.
                    if (fragment.isAdded()) {
                        new AlertDialogBuilder(fragment.requireContext()).setTitle(R.string.restore_summary_title)
                                .setMessage(controller.formatString(R.string.restore_summary, summary.addedProfiles, summary.skippedProfiles,
                                        summary.restoredPrefs, summary.addedRecords, summary.skippedRecords, summary.restoredFiles))
                                .setPositiveButton(R.string.common_ok, null).show();
                        // Kind 25 is chosen when the fragment is a RestoreFragment, and 26 for any
                        // other fragment; the same mode is passed on.
                        controller.executor.execute(new DispatchRunnable(fragment, fragment instanceof RestoreFragment ? 25 : 26, mode));
                    }
                }));
            } catch (Exception e) {
                // Any exception from the restore, including one thrown by restoreBackup itself,
                // reaches the user as ErrorRunnable kind 0 on the UI thread.
                controller.handler.post(new ErrorRunnable(controller, e, 0));
            }
        });
    }
}
