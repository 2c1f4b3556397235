/*
 * Holds the resume state for a suspending call of SuspendOwner: invokeSuspend stores the resumed
 * value, sets the sign bit of label, and re-enters handleSuspend with itself.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationImpl {

    public final SuspendOwner owner;
    public Object result;

    public int label;

    public SpilledValue lifecycleContinuation;

    public SuspendContinuation(SuspendOwner owner, Producer continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.handleSuspend(null, this);
    }
}
