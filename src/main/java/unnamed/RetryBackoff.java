package unnamed;

/**
 * Library copy: WorkManager's BackoffPolicy.
 */
public enum RetryBackoff {
    EXPONENTIAL,
    LINEAR
}
