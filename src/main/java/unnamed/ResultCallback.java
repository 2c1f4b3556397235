package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.renbeza.wellness.companion.MainActivity;

/**
 * Merged callbacks. Built from (UpdateManager, 3, MainActivity): answer of the second update check on
 * resume; an update the app started and that is still in progress is resumed.
 */
public final class ResultCallback implements OnSuccessListener<AppUpdateInfo>, ActivityResultCallback<Object> {
    public final int kind;
    public final UpdateManager manager;
    public final MainActivity activity;
    /** Role built from (restore controller, fragment, store): the backup document picked for a restore. */
    public Object restoreController;
    public Fragment fragment;
    public PreferenceStore store;

    public ResultCallback(Object restoreController, Fragment fragment, PreferenceStore store) {
        this.kind = 0;
        this.manager = null;
        this.activity = null;
        this.restoreController = restoreController;
        this.fragment = fragment;
        this.store = store;
    }

    /** The picked backup document (null when none was picked) goes to the restore controller. */
    @Override
    public final void onActivityResult(Object result) {
        ((ActivityResultCallback<Object>) restoreController).onActivityResult(result);
    }

    public ResultCallback(UpdateManager manager, int kind, MainActivity activity) {
        this.kind = kind;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            manager.startUpdate(info, activity);
        }
    }

    /**
     * Role of the baseline-profile installer's callback (ProfileInstaller.DiagnosticsCallback):
     * logs the result code the installer reports, with the exception or value that came with it.
     */
    public final void onResult(int code, Object data) {
        android.util.Log.d("ProfileInstaller", "Profile install result " + code + (data != null ? ": " + data : ""));
    }
}
