package unnamed;

import androidx.room.RoomDatabase;

/**
 * Library copy: WorkManager's SystemIdInfoDao, over WorkManager's database.
 */
public final class SystemIdInfoDao {
    public final RoomDatabase database;

    public SystemIdInfoDao(RoomDatabase database) {
        this.database = database;
    }
}
