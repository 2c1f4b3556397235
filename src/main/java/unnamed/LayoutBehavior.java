package unnamed;

/**
 * Library copy: the attached behaviour of a child (CoordinatorLayout.Behavior) and the item holder
 * of an adapter (RecyclerView.ViewHolder), merged under one name.
 */
public abstract class LayoutBehavior {
}
