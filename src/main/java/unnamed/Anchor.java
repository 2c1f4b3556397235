package unnamed;

import android.view.View;

/**
 * Library copy: ConstraintLayout core's ConstraintAnchor: one side of a widget, the anchor it is
 * connected to, its solver variable and margin. A gone target uses its gone margin.
 */
public class Anchor {
    public Widget owner;
    public Anchor target;
    public SolverVar solverVariable;
    public int margin;
    public int goneMargin = Integer.MIN_VALUE;

    public int getMargin() {
        if (owner.visibility == View.GONE) {
            return 0;
        }
        if (goneMargin != Integer.MIN_VALUE && target != null && target.owner.visibility == View.GONE) {
            return goneMargin;
        }
        return margin;
    }
}
