package unnamed;

/**
 * Library copy: the observers of an adapter's data (RecyclerView.AdapterDataObservable).
 */
public final class ObserverList {
}
