package unnamed;

/**
 * Library copy: Kotlin's ContinuationImpl under another name; onResume is its invokeSuspend.
 */
public abstract class ContinuationBase extends ContinuationImpl {
    public ContinuationBase(Producer completion) {
        super(completion);
    }

    public abstract Object onResume(Object result);

    @Override
    public final Object invokeSuspend(Object result) {
        return onResume(result);
    }
}
