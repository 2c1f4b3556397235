package unnamed;

/**
 * Library copy: ConstraintLayout core's HelperReferences, the run of a helper (barrier,
 * guideline); the chain walk stops there.
 */
public abstract class TerminalNode extends ConstraintNode {
}
