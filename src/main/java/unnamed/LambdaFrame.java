package unnamed;

/**
 * Library copy: a compiled suspend lambda (kotlin SuspendLambda) of the given arity: create binds
 * a fresh copy to its completion, runStates runs its state machine.
 */
public abstract class LambdaFrame implements Resumable {
    public final int arity;
    public final Resumable completion;

    protected LambdaFrame(int arity, Resumable completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Resumable create(Resumable completion, Object value);

    public abstract Object runStates(Object result);
}
