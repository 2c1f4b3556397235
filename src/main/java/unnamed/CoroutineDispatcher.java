package unnamed;

/**
 * Library copy: kotlinx's CoroutineDispatcher, the context element that runs a coroutine's steps.
 */
public abstract class CoroutineDispatcher extends ContextElement {
    public CoroutineDispatcher() {
        super(ElementKeys.INTERCEPTOR);
    }

    public abstract void dispatch(Runnable block);
}
