package unnamed;

/**
 * Library copy: the outcome a binding's observer is told: {@link Found} or {@link Empty#EMPTY}.
 */
public interface Result {
}
