/*
 * Holds the saved state of a suspended call and re-enters the owner's suspending method when it
 * resumes. On resume the value is stored and the highest bit of bitField is set before control
 * goes back to invokeSuspend with this object.
 */
package unnamed;

public final class ContinuationState extends ContinuationBase {
    public final SuspendOwner owner;
    public int bitField;
    public SpilledValue pending;
    public Object value;

    public ContinuationState(SuspendOwner owner, Producer producer) {
        super(producer);
        this.owner = owner;
    }

    @Override
    public final Object onResume(Object obj) {
        this.value = obj;
        // Integer.MIN_VALUE sets only the sign bit, leaving the other bits of bitField unchanged.
        this.bitField |= Integer.MIN_VALUE;
        return this.owner.invokeSuspend(null, this);
    }
}
