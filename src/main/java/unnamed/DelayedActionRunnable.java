package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renbeza.wellness.companion.MainActivity;
import com.renbeza.wellness.companion.boarding.fragments.FinalFragment;
import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;

/**
 * Posted actions, picked by kind: 2 / 10 first check of the beta / disclaimer text scroll; 12 end of
 * onboarding (setup finished, back to MainActivity); 17 MainActivity's request for the notification
 * permission (request code 1000) once the main screen is up; 25 the settings page's model spinner
 * may store choices.
 */
public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                new BetaScrollListener(target, 0).check();
                break;
            case 10:
                new BetaScrollListener(target, 1).check();
                break;
            case 12: {
                Activity activity = ((FinalFragment) target).getActivity();
                if (activity == null) {
                    break;
                }
                new PreferenceStore(activity).putValue("app_stage", SyntheticHelpers.name(8));
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
            case 25:
                // The settings page's model spinner: its restored selection is in place, so later
                // choices are the user's and get stored.
                ((SettingsFragment) target).modelSpinnerReady = true;
                break;
            case 17: {
                MainActivity activity = (MainActivity) target;
                if (Build.VERSION.SDK_INT >= 33
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1000);
                }
                break;
            }
        }
    }
}
