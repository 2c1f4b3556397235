package unnamed;

import android.view.View;

import androidx.core.view.OneShotPreDrawListener;

/**
 * Runs an action once, before the next draw of a view.
 */
public final class ViewTransitionUtils {
    public static OneShotPreDrawListener schedule(View view, Runnable action) {
        return OneShotPreDrawListener.add(view, action);
    }
}
