package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.renbeza.wellness.companion.MainActivity;

/**
 * Merged callbacks. Built from (UpdateManager, 3, MainActivity): answer of the second update check on
 * resume; an update the app started and that is still in progress is resumed.
 */
public final class ResultCallback implements OnSuccessListener<AppUpdateInfo> {
    public final int kind;
    public final UpdateManager manager;
    public final MainActivity activity;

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
