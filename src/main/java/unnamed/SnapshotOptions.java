package unnamed;

/**
 * Library copy: the callback of the Wearable listener that answers a request from the watch.
 */
public interface SnapshotOptions {
}
