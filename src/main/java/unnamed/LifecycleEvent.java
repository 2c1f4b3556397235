package unnamed;

/**
 * Library copy: Lifecycle.Event, with the one event its copies test for.
 */
public enum LifecycleEvent {
    ON_DESTROY
}
