package unnamed;

/**
 * Library copy: the frame of JobAwaitingWrapper.emit (kind 0); keeps the downstream collector
 * across the suspension.
 */
public final class AwaitFrame extends ResumableBase {
    public final Object owner;
    public Collector collector;

    public AwaitFrame(Object owner, Resumable completion) {
        super(completion);
        this.owner = owner;
    }
}
