package unnamed;

/**
 * Library copy: EmptyCoroutineContext.
 */
public final class DispatcherHolder {
    public static final CoroutineContext DEFAULT = new CoroutineContext();
}
