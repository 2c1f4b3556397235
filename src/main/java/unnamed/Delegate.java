package unnamed;

/**
 * Library copy: one of the listeners a {@link RunnerGroup} is built from.
 */
public interface Delegate {
}
