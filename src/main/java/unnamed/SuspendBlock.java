package unnamed;

/**
 * Library copy: a suspending block with a receiver, called with the receiver and its completion.
 */
public interface SuspendBlock {
    Object invoke(Object receiver, Object completion);
}
