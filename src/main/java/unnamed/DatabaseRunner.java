package unnamed;

import androidx.room.RoomDatabase;

/**
 * Runs a DatabaseTask on the calling thread (never the main thread). A read that asks for no
 * transaction runs as is; a write, or a block that asks for one, runs in a Room transaction, so
 * its statements share one connection and Room's tracker learns of the changed tables when the
 * transaction ends.
 */
public final class DatabaseRunner {
    private DatabaseRunner() {
    }

    public static Object runBlocking(RoomDatabase db, boolean readOnly, boolean inTransaction, DatabaseTask block) {
        db.assertNotMainThread();
        Database connection = new Database(db);
        if (readOnly && !inTransaction) {
            return block.invoke(connection);
        }
        db.beginTransaction();
        try {
            Object result = block.invoke(connection);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rows changed by the last INSERT, UPDATE or DELETE on this connection; read right after that
     * statement, inside the same block.
     */
    public static int changedRowCount(Database database) {
        DbCursor cursor = database.prepare("SELECT changes()");
        try {
            cursor.step();
            return (int) cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }
}
