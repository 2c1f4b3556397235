package unnamed;

/**
 * Library copy: kotlinx's Delay, a dispatcher that can resume a continuation after a time.
 */
public interface DelayProvider {
    void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation);
}
