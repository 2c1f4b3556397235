package unnamed;

/**
 * Library copy: an interface of open and close callbacks, both doing nothing unless overridden.
 */
public interface LifecycleBase {
    void onOpen();

    void onClose();
}
