package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backup controller of the settings screen: its fragment, the work executor, the backup key and
 * options chosen in the key dialog (ClickHandler kind 2), and for an import the restore options and
 * progress listener (DispatchRunnable kind 2).
 */
public final class FragmentHolder {

    /** Told when the key of a new backup is ready, with the time the key dialog was confirmed. */
    public interface KeyCallback {
        void onKeyReady(long timestamp);
    }

    public final Fragment fragment;
    public final CodedWriter callback;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ConditionFlags flags;
    public boolean checkBoxChecked;
    public long timestamp;
    public String backupKey;
    public KeyCallback keyCallback;
    public RestoreMode mode;
    public ItemActionListener progress;
    public Dialog dialog;

    public FragmentHolder(Fragment fragment, CodedWriter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /** Closes what this controller shows; queued work still ends on its own. */
    public final void cancel() {
        prepare();
    }

    /** Closes the dialog this controller shows, if any. */
    public final void prepare() {
        Dialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }

    public final int toPx(int dp) {
        return Math.round(dp * fragment.requireContext().getResources().getDisplayMetrics().density);
    }

    public final void showError(String message) {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public final String getStringRes(int resId) {
        return fragment.requireContext().getString(resId);
    }
}
