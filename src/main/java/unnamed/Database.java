package unnamed;

import androidx.room.RoomDatabase;

/**
 * The connection a DatabaseTask works on: every statement it prepares runs on the Room database
 * it wraps, inside the transaction DatabaseRunner opened for the block, if any.
 */
public final class Database {
    public final RoomDatabase room;

    public Database(RoomDatabase room) {
        this.room = room;
    }

    public DbCursor prepare(String sql) {
        return new DbCursor(room, sql);
    }

    /**
     * Same as prepare: the statement may return rows or not, and binding comes before the first
     * step in both cases.
     */
    public DbCursor query(String sql) {
        return new DbCursor(room, sql);
    }
}
