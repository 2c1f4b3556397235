package unnamed;

/**
 * Library copy: the frame of WrapperHolder.collect.
 */
public final class CollectFrame extends ResumableBase {
    public final Object owner;

    public CollectFrame(Object owner, Resumable completion) {
        super(completion);
        this.owner = owner;
    }
}
