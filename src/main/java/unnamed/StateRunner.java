package unnamed;

/**
 * Library copy: the subject StateArrayContinuation steps through, with the suspend helpers it
 * calls per step.
 */
public class StateRunner {
    public static Object enterStep(StateRunner subject, StepAction action, int position, Resumable continuation) {
        return action.onStep(subject, position, true, continuation);
    }

    public static Object exitStep(StateRunner subject, StepAction action, int position, Resumable continuation) {
        return action.onStep(subject, position, false, continuation);
    }
}
