package unnamed;

/**
 * Library copy: the frame of a compiled suspend function (kotlin ContinuationImpl): the result it
 * is resumed with, its label, and the continuation it completes.
 */
public abstract class ResumableBase implements Resumable {
    public Object result;
    public int label;
    public final Resumable completion;

    protected ResumableBase(Resumable completion) {
        this.completion = completion;
    }
}
