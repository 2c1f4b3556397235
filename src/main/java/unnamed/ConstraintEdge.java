package unnamed;

import java.util.ArrayList;

/**
 * Library copy: ConstraintLayout core's DependencyNode: one side of a widget run (owner), the
 * items that depend on it and its margin.
 */
public class ConstraintEdge implements ConstraintItem {
    public ConstraintNode owner;
    public final ArrayList dependents = new ArrayList();
    public int margin;
}
