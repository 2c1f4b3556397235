package unnamed;

/**
 * Library copy: RecyclerView's GapWorker, told after each scroll step so it can prefetch the views
 * about to appear.
 */
public abstract class h60 {
    public abstract void a(RecyclerView recyclerView, int dx, int dy);
}
