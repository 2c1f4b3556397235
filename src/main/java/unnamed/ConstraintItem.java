package unnamed;

/**
 * Library copy: ConstraintLayout core's Dependency, something a dependency node updates.
 */
public interface ConstraintItem {
}
