package unnamed;

import androidx.room.RoomDatabase;

/**
 * Library copy: WorkManager's WorkNameDao, over WorkManager's database.
 */
public final class WorkNames {
    public final RoomDatabase database;

    public WorkNames(RoomDatabase database) {
        this.database = database;
    }
}
