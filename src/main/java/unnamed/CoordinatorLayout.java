package unnamed;

import android.content.Context;

/**
 * Library copy: CoordinatorLayout with the two fields its insets listener copy sets: the last
 * insets and whether the status bar background is drawn.
 */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public WindowInsetsState lastInsets;
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
