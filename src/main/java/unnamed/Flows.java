package unnamed;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Library copy: Room's performSuspending as the createFlow collector calls it: runs the block
 * against the database, inside a transaction when asked.
 */
public final class Flows {
    private Flows() {
    }

    public static Object awaitEvent(RoomDatabase source, boolean readOnly, boolean inTransaction, QueryBlock block, Resumable continuation) {
        SupportSQLiteDatabase db = readOnly ? source.getOpenHelper().getReadableDatabase() : source.getOpenHelper().getWritableDatabase();
        if (!inTransaction) {
            return block.run(db);
        }
        return source.runInTransaction(() -> block.run(db));
    }
}
