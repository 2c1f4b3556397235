package unnamed;

/**
 * Library copy: the state of a job that has not completed (kotlinx's Incomplete).
 */
public interface ActiveState {
    boolean isActive();

    NodeList getNode();
}
