package unnamed;

/**
 * Library copy: the collector handed to a state flow's collect.
 */
public interface ValueCollector extends Collector {
}
