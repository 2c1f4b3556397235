package unnamed;

/**
 * Library copy: Kotlin's EmptyCoroutineContext, the context without elements.
 */
public final class EmptyCoroutineContext {
    public static final CoroutineContext INSTANCE = new CoroutineContext();
}
