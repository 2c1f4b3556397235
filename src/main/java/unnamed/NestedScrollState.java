package unnamed;

/**
 * Library copy: the prefetch registry of a RecyclerView (GapWorker.LayoutPrefetchRegistryImpl):
 * pairs of position and distance in values, count of them in use.
 */
public final class NestedScrollState {
    public Object values;
    public int count;
}
