package unnamed;

/**
 * Library copy: WorkManager's StartStopToken, one request to start the work of an id and
 * generation.
 */
public final class StartStopToken {
    public final WorkGenerationalId id;

    public StartStopToken(WorkGenerationalId id) {
        this.id = id;
    }
}
