package unnamed;

/**
 * Merged holder of a time in milliseconds.
 */
public final class TimeoutHolder {
    public final long millis;

    public TimeoutHolder(long millis) {
        this.millis = millis;
    }
}
