package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Library copy: androidx.fragment's platform FragmentTransitionImpl and its getBoundsOnScreen,
 * the bounds of a view on the screen.
 */
public final class FragmentTransitionImpl {
    public static void getBoundsOnScreen(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
