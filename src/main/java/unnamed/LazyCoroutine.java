package unnamed;

/**
 * Library copy: kotlinx's LazyStandaloneCoroutine, created new and holding its block until started.
 */
public final class LazyCoroutine extends AbstractCoroutine {
    public final SuspendBlock block;

    public LazyCoroutine(CoroutineContext parentContext, SuspendBlock block) {
        super(parentContext, false);
        this.block = block;
    }
}
