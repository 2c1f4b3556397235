package unnamed;

/**
 * Library copy: ConstraintLayout core's ArrayRow: constantValue plus the sum of coefficient times
 * variable equals zero.
 */
public final class SolverRow {
    public float constantValue;
    public final RowVariables variables = new RowVariables();
}
