package unnamed;

/**
 * Library copy: WorkManager's StartStopToken, one request to start the work of an id and
 * generation.
 */
public final class PendingChange {
    public final WorkGenerationalId change;

    public PendingChange(WorkGenerationalId change) {
        this.change = change;
    }
}
