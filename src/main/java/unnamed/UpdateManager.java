package unnamed;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * The activity's link to Google Play in-app updates: {@code updateClient} is Play's AppUpdateManager
 * (null, and the manager disabled, when it cannot be created). A flexible update's download is
 * followed here and reported to the listener once it is downloaded.
 */
public final class UpdateManager implements InstallStateUpdatedListener {
    public static final int UPDATE_REQUEST_CODE = 1001;

    public final Object updateClient;
    public final boolean disabled;
    public UpdateListener listener;
    public boolean registered;

    public UpdateManager(Activity activity) {
        AppUpdateManager client = null;
        try {
            client = AppUpdateManagerFactory.create(activity);
        } catch (Throwable e) {
            logError(e);
        }
        updateClient = client;
        disabled = client == null;
    }

    public final boolean isDisabled() {
        return disabled;
    }

    /** Reports the end of the download to listener (registered with Play until release()). */
    public final void listen(UpdateListener listener) {
        this.listener = listener;
        if (!registered && updateClient != null) {
            ((AppUpdateManager) updateClient).registerListener(this);
            registered = true;
        }
    }

    /** Starts (or resumes) Play's flexible update flow for info. */
    public final void startUpdate(AppUpdateInfo info, Activity activity) {
        try {
            ((AppUpdateManager) updateClient).startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            logError(e);
        }
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED && listener != null) {
            listener.onUpdate();
        }
    }

    /** Unregisters the install-state listener; safe to call again. */
    public final void release() {
        if (registered) {
            ((AppUpdateManager) updateClient).unregisterListener(this);
            registered = false;
        }
    }

    public static void logError(Throwable e) {
        Log.w("UpdateManager", "In-app update check failed", e);
    }
}
