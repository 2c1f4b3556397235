package unnamed;

/**
 * Library copy: the tracker a {@link RunnerGroup} is built from.
 */
public interface Tracker {
}
