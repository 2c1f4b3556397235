package unnamed;

/**
 * Holds the database that a tracker's live queries read from.
 */
public final class LiveDataContainer {
    public final DataSource database;

    public LiveDataContainer(DataSource database) {
        this.database = database;
    }
}
