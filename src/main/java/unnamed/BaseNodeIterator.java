package unnamed;

/**
 * Library copy: SafeIterableMap.SupportRemove, an iterator told when a node is removed.
 */
public abstract class BaseNodeIterator {
    public abstract void onNodeRemoved(LinkedNode node);
}
