package unnamed;

import androidx.room.RoomDatabase;

/**
 * Library copy: WorkManager's WorkTagDao, over WorkManager's database.
 */
public final class WorkTags {
    public final RoomDatabase database;

    public WorkTags(RoomDatabase database) {
        this.database = database;
    }
}
