package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.renbeza.wellness.companion.MainActivity;

import java.util.function.Consumer;

/**
 * MainActivity's callbacks: the return from onboarding (finished setup shows the main screen, anything
 * else closes the app) and the end of the start-up splash.
 */
public final class ResultHandler implements ActivityResultCallback<ActivityResult>, Consumer<View> {
    public final MainActivity activity;

    public ResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.setupViews();
        } else {
            activity.finish();
        }
    }

    /** Splash exit: the window, kept transparent until the views were ready, is shown. */
    @Override
    public final void accept(View content) {
        content.setAlpha(1f);
    }
}
