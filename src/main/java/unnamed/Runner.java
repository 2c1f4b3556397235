package unnamed;

/**
 * Library copy: one of the executors a {@link RunnerGroup} is built from.
 */
public interface Runner {
}
