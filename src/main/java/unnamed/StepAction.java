package unnamed;

/**
 * Library copy: the action StateArrayContinuation applies at each entered or exited step; returns
 * the suspension marker when it suspends.
 */
public interface StepAction {
    Object onStep(StateRunner subject, int position, boolean enter, Resumable continuation);
}
