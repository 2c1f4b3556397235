package unnamed;

/**
 * Library copy: Kotlin's ContinuationImpl, the frame of a compiled suspend function: resuming it
 * runs invokeSuspend and, unless that suspended again, resumes the caller's continuation with
 * the outcome, a failure when it threw.
 */
public abstract class ContinuationImpl implements Producer {
    public final Producer completion;

    public ContinuationImpl(Producer completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public ExecutionContext produce() {
        return completion.produce();
    }

    @Override
    public void accept(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
        } catch (Throwable e) {
            outcome = ResultUtils.createFailure(e);
        }
        if (outcome != SuspendMarkers.COROUTINE_SUSPENDED) {
            completion.accept(outcome);
        }
    }
}
