package unnamed;

/**
 * Library copy: what a serial executor task releases after its runnable ran (scheduleNext).
 */
public interface Closeable2 {
    void release();
}
