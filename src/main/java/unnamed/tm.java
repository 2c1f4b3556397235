package unnamed;

/**
 * Library copy: Kotlin's ContinuationImpl, the frame of a compiled suspend function: resuming it
 * runs n (invokeSuspend) and, unless that suspended again, resumes the caller's continuation with
 * the outcome, a failure when n threw.
 */
public abstract class tm implements Producer {
    public final Producer completion;

    public tm(Producer completion) {
        this.completion = completion;
    }

    public abstract Object n(Object result);

    @Override
    public ProducedValue produce() {
        return completion.produce();
    }

    @Override
    public void accept(Object result) {
        Object outcome;
        try {
            outcome = n(result);
        } catch (Throwable e) {
            outcome = ResultUtils.createFailure(e);
        }
        if (outcome != SuspendMarkers.COROUTINE_SUSPENDED) {
            completion.accept(outcome);
        }
    }
}
