package unnamed;

/**
 * Library copy: constants of kotlinx.coroutines.sync.Semaphore.
 */
public final class SemaphoreConstants {
    public static final int SEGMENT_SIZE = 16;
    public static final Object CANCELLED = "CANCELLED";
}
