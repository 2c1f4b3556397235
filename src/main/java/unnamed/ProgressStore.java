package unnamed;

import androidx.room.RoomDatabase;

/**
 * Library copy: WorkManager's SystemIdInfoDao, over WorkManager's database.
 */
public final class ProgressStore {
    public final RoomDatabase database;

    public ProgressStore(RoomDatabase database) {
        this.database = database;
    }
}
