package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Library copy: androidx.fragment's FragmentTransitionImpl.getBoundsOnScreen, the bounds of a view
 * on the screen.
 */
public class ViewHost {
    public static void setViewBounds(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
