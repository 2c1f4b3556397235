package unnamed;

/**
 * Library copy: ConstraintLayout core's LinearSystem, as chain layout writes constraints into it.
 * Strength grows with the number: 8 is an equality that must hold.
 */
public abstract class LinearSolver {
    public abstract SolverRow createRow();

    public abstract void addConstraint(SolverRow row);

    public abstract void addEquality(SolverVar a, SolverVar b, int margin, int strength);

    public abstract void addGreaterThan(SolverVar a, SolverVar b, int margin, int strength);

    public abstract void addLowerThan(SolverVar a, SolverVar b, int margin, int strength);

    public abstract void addCentering(SolverVar begin, SolverVar beginTarget, int beginMargin, float bias, SolverVar endTarget, SolverVar end, int endMargin, int strength);
}
