package unnamed;

/**
 * Library copy: ConstraintLayout core's WidgetRun: the start and end nodes of one widget along
 * one axis, and the size it wraps to.
 */
public abstract class ConstraintNode {
    public ConstraintEdge start;
    public ConstraintEdge end;

    public abstract long getDimension();
}
