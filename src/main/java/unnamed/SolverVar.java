package unnamed;

/**
 * Library copy: ConstraintLayout core's SolverVariable, one unknown of the linear system.
 */
public class SolverVar {
}
