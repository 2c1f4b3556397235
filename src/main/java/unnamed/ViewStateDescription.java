package unnamed;

import android.view.View;

/**
 * Library copy: ViewCompat's state description, on the platform View (API 30).
 */
public final class ViewStateDescription {
    public static CharSequence getStateDescription(View view) {
        return view.getStateDescription();
    }

    public static void setStateDescription(View view, CharSequence description) {
        view.setStateDescription(description);
    }
}
