package unnamed;

/**
 * Library copy: a coroutine that works for the continuation of a suspended caller.
 */
public abstract class CoroutineBase extends AbstractCoroutine {
    public CoroutineBase(CoroutineContext context, boolean active) {
        super(context, active);
    }
}
