package unnamed;

import android.content.Context;

/**
 * Library copy: CoordinatorLayout with the two fields its insets listener copy sets: the last
 * insets (p) and whether the status bar background is drawn (q).
 */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public WindowInsetsState p;
    public boolean q;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
