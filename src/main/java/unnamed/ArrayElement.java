package unnamed;

/**
 * Library copy: an element of kotlinx's thread-safe heap of delayed tasks (ThreadSafeHeapNode).
 */
public interface ArrayElement {
}
