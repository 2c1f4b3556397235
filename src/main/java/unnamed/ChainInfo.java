package unnamed;

import java.util.ArrayList;

/**
 * Library copy: ConstraintLayout core's ChainHead: one chain of widgets and what a walk along it
 * found. defined is set once the walk has filled the other fields.
 */
public final class ChainInfo {
    public Widget first;
    public Widget last;
    public Widget head;
    public Widget firstVisibleWidget;
    public Widget lastVisibleWidget;
    public Widget firstMatchConstraintWidget;
    public Widget lastMatchConstraintWidget;
    public ArrayList<Widget> weightedMatchConstraintsWidgets;
    public int orientation;
    public int widgetsCount;
    public int widgetsMatchCount;
    public float totalWeight;
    public boolean isRtl;
    public boolean defined;
    public boolean hasUndefinedWeights;
    public boolean hasDefinedWeights;
    public boolean hasComplexMatchWeights;

    public ChainInfo(Widget first, int orientation, boolean isRtl) {
        this.first = first;
        this.orientation = orientation;
        this.isRtl = isRtl;
    }
}
