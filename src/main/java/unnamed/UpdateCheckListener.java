package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Answer of the update check on start: when Play offers a flexible update, the download is started
 * and its end reported to callback. Otherwise nothing happens.
 */
public final class UpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {
    public final UpdateManager manager;
    public final Activity activity;
    public final UpdateListener callback;
    public final int kind;

    public UpdateCheckListener(UpdateManager manager, Activity activity, UpdateListener callback, int kind) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            manager.listen(callback);
            manager.startUpdate(info, activity);
        }
    }
}
