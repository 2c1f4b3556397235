package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;

/** Back in onboarding: returns to the previous page; on the first page shown, leaves onboarding. */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final Activity activity;
    public final NavController navController;

    public BackPressedCallback(Activity activity, NavController navController) {
        super(true);
        this.activity = activity;
        this.navController = navController;
    }

    @Override
    public final void handleOnBackPressed() {
        if (!navController.popBackStack()) {
            activity.finish();
        }
    }
}
