package unnamed;

import android.view.View;

/**
 * Library copy: ConstraintLayout core's ConstraintWidget, the fields chain layout reads. anchors
 * holds left, right, top, bottom; arrays indexed by orientation hold 0 horizontal, 1 vertical.
 * dimensionBehaviors: 2 wrap content, 3 match constraint.
 */
public class Widget {
    public final Anchor[] anchors = new Anchor[4];
    public final Widget[] nextChainWidget = new Widget[2];
    public final Widget[] nextMatchConstraintsWidget = new Widget[2];
    public final int[] dimensionBehaviors = new int[2];
    public final int[] resolvedMatchConstraintDefault = new int[2];
    public final float[] weight = {-1.0f, -1.0f};
    public final boolean[] isInBarrier = new boolean[2];
    public int visibility;
    public int width;
    public int height;
    public int matchConstraintDefaultWidth;
    public int matchConstraintMinWidth;
    public int matchConstraintMaxWidth;
    public int matchConstraintDefaultHeight;
    public int matchConstraintMinHeight;
    public int matchConstraintMaxHeight;
    public int horizontalChainStyle;
    public int verticalChainStyle;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;

    public Widget() {
        for (int i = 0; i < anchors.length; i++) {
            anchors[i] = new Anchor();
            anchors[i].owner = this;
        }
    }

    /** Width for orientation 0, height otherwise; 0 when gone. */
    public int getLength(int orientation) {
        if (visibility == View.GONE) {
            return 0;
        }
        return orientation == 0 ? width : height;
    }
}
