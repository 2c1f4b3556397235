/*
 * Drives the backup-restore flow for a fragment. A picked file arrives as a Uri in
 * onActivityResult, which asks for the backup key in a password field. On confirmation it queues a
 * TaskRunnable on a single-thread executor. A non-cancelable progress dialog with an animation, a
 * message, a bar and a percentage is built or updated by showProgress. runAfterMinimumDuration
 * later closes it on the main thread, no sooner than two seconds after it appeared, before running
 * the follow-up action. Errors are shown in a separate dialog that is tracked so it can be
 * dismissed later. The dialog, its views and dialogShownAt are shared state that is reset whenever
 * the progress dialog is torn down.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.renbeza.wellness.companion.R;
import com.google.android.material.card.MaterialCardView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RestoreBackupController implements ActivityResultCallback<Object> {
    /**
     * Minimum time, in milliseconds, that the progress dialog stays visible.
     */
    private static final long MIN_DIALOG_DURATION_MS = 2000L;

    public final Fragment fragment;
    public final PreferenceStore viewModel;
    /**
     * One worker thread, so restore tasks run one at a time in the order they are submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts to the main thread, where the delayed dismissal and follow-up actions run.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final ResultLauncher launcher;
    public AlertDialog dialog;
    public TextView messageView;
    public ProgressBar progressBar;
    public TextView percentView;
    public AlertDialog errorDialog;
    /**
     * Elapsed-realtime timestamp of when the dialog appeared; 0 whenever no dialog is showing.
     */
    public long dialogShownAt = 0L;

    public RestoreBackupController(Fragment fragment, PreferenceStore vm) {
        this.fragment = fragment;
        this.viewModel = vm;
        // AndroidX expects result registration before the fragment is created, so this controller
        // must be constructed during fragment initialisation.
        this.launcher = new ResultLauncher(fragment.registerForActivityResult(
                new ResultContract(1),
                new ResultCallback(this, fragment, vm)
        ));
    }

    /** A backup file was picked (null: none): asks for its key, then inspects it (TaskRunnable kind 9). */
    @Override
    public final void onActivityResult(Object result) {
        Uri uri = (Uri) result;
        // Nothing was picked, or the fragment is detached; requireContext would throw in the
        // detached case.
        if (uri == null || !fragment.isAdded()) return;
        EditText input = new EditText(fragment.requireContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());
        builder.setTitle(R.string.backup_key_title);
        builder.params.view = input;
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_ok,
                (d, which) -> executor.execute(new TaskRunnable(this, uri, input.getText().toString().trim())));
        builder.show();
    }

    public final void showProgress(String message, int percent) {
        // If a dialog is already showing, only its texts are updated and dialogShownAt is not
        // reset, so the minimum duration counts from the first display.
        if (dialog != null && dialog.isShowing()) {
            updateProgress(message, percent);
            return;
        }
        // Sizes are given in dp and converted to pixels for the current screen density.
        int pad = dpToPx(24);
        int inner = dpToPx(16);
        LinearLayout container = new LinearLayout(fragment.requireContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setPadding(pad, pad, pad, pad);
        ImageView animView = new ImageView(fragment.requireContext());
        animView.setId(R.id.loadingAnimView);
        animView.setAdjustViewBounds(true);
        animView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams animParams =
                new LinearLayout.LayoutParams(dpToPx(180), dpToPx(180));
        animParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(animView, animParams);
        messageView = new TextView(fragment.requireContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        messageView.setPadding(0, inner, 0, 0);
        container.addView(messageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The horizontal style gives a determinate bar, and a maximum of 100 lets percentages map
        // onto it directly.
        progressBar = new ProgressBar(
                fragment.requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams barParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = dpToPx(12);
        container.addView(progressBar, barParams);
        percentView = new TextView(fragment.requireContext());
        percentView.setGravity(Gravity.CENTER);
        percentView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        percentView.setPadding(0, dpToPx(12), 0, 0);
        container.addView(percentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        MaterialCardView cardWrapper = new MaterialCardView(fragment.requireContext());
        cardWrapper.setUseCompatPadding(true);
        cardWrapper.setContentPadding(inner, inner, inner, inner);
        cardWrapper.setRadius(dpToPx(20));
        cardWrapper.addView(container, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());
        builder.setTitle(R.string.restoring_backup);
        AlertParams params = builder.params;
        params.view = cardWrapper;
        // Back presses and outside touches cannot close the dialog, so it disappears only through
        // dismissProgress.
        params.cancelable = false;
        dialog = builder.create();
        // Any dismissal clears the timestamp, which marks that no dialog is on screen.
        dialog.setOnDismissListener(d -> dialogShownAt = 0L);
        dialog.show();
        Glide.with(fragment).load(R.drawable.loading_health).into(animView);
        // Timestamp taken right after show(), as the base for runAfterMinimumDuration.
        dialogShownAt = SystemClock.elapsedRealtime();
        // Fills in the first message and percentage of the new views.
        updateProgress(message, percent);
    }

    public final void dismissProgress() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        } finally {
            // Cleared in finally, even when dismiss throws, so the next showProgress builds a
            // fresh dialog.
            dialog = null;
            messageView = null;
            progressBar = null;
            percentView = null;
        }
    }

    public final void updateProgress(String message, int percentInt) {
        if (messageView != null) messageView.setText(message);
        if (progressBar != null) {
            // Only the bar is clamped, so 130 fills it to 100 and -5 empties it, while the
            // percentage text still shows 130 or -5.
            int clamped = Math.max(0, Math.min(100, percentInt));
            progressBar.setProgress(clamped);
        }
        if (percentView != null) {
            percentView.setText(formatString(R.string.percent_format, percentInt));
        }
    }

    public final void showErrorDialog(String message) {
        // Skipped when the fragment is detached, because requireContext would throw.
        if (!fragment.isAdded()) return;
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());
        builder.params.message = message;
        builder.setPositiveButton(R.string.common_ok, null);
        // Kept so that dismissErrorDialog can close it later.
        errorDialog = builder.show();
    }

    public final void dismissErrorDialog() {
        try {
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
        } catch (Exception ignored) {
            // The finally block still runs after this return, so the reference is cleared in every
            // case.
            return;
        } finally {
            errorDialog = null;
        }
    }

    // Keeps the progress dialog visible for at least the minimum duration before running the action.
    public final void runAfterMinimumDuration(Runnable runnable) {
        // Shown at 10000 ms and called at 10500 ms gives a 1500 ms wait; after 3000 ms or more the
        // delay is clamped to 0.
        long delay = Math.max(0L, MIN_DIALOG_DURATION_MS - (SystemClock.elapsedRealtime() - dialogShownAt));
        handler.postDelayed(() -> {
            // The dialog is closed before the action runs, so the action can open a new dialog of
            // its own.
            dismissProgress();
            runnable.run();
        }, delay);
    }

    public final String describeError(Throwable error) {
        String message = error.getMessage();
        // A null or blank message falls back to the class's simple name, for example
        // "NullPointerException".
        if (message != null && !message.trim().isEmpty()) {
            return message;
        }
        return error.getClass().getSimpleName();
    }

    public final String formatString(int resId, Object... args) {
        return fragment.requireContext().getString(resId, args);
    }

    public final int dpToPx(int dp) {
        Resources r = fragment.requireContext().getResources();
        // Multiplies by the display density and rounds: 24 dp at density 2.75 gives 66 px.
        return Math.round(dp * r.getDisplayMetrics().density);
    }
}
