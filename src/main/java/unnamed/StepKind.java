package unnamed;

/**
 * Library copy: the kind of a step StateArrayContinuation runs: none, enter or exit.
 */
public enum StepKind {
    NONE,
    ENTER,
    EXIT
}
