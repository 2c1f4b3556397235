package unnamed;

/**
 * Library copy: RecyclerView's GapWorker, told after each scroll step so it can prefetch the views
 * about to appear.
 */
public abstract class GapWorker {
    public abstract void postFromTraversal(FlingRecyclerView recyclerView, int dx, int dy);
}
