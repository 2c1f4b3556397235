package unnamed;

/**
 * A condition asked whether its subject is empty.
 */
public interface Condition {
    boolean isEmpty();
}
