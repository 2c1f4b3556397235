/*
 * Handles a corruption report from SQLite by deleting the database files. It first makes the
 * holder keep a SqliteConnection for the reported database, creating and storing a new one when
 * none is held or the held one wraps a different database. A closed database has its own file
 * deleted. For an open one, the handler reads the attached databases and closes the connection,
 * then in a finally block deletes each attached path, or the main path when the list could not be
 * read.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class SqliteCorruptionHandler implements DatabaseErrorHandler {
    public final DatabaseFileDeleter deleter;
    public final ConnectionHolder holder;

    public SqliteCorruptionHandler(DatabaseFileDeleter deleter, ConnectionHolder holder) {
        this.deleter = deleter;
        this.holder = holder;
    }

    @Override
    public final void onCorruption(SQLiteDatabase dbObj) {
        int constant = SqliteConstants.value;
        dbObj.getClass();
        ConnectionHolder holder = this.holder;
        SqliteConnection mRefDelegate = (SqliteConnection) holder.connection;
        if (mRefDelegate == null || !mRefDelegate.database.equals(dbObj)) {
            mRefDelegate = new SqliteConnection(dbObj);
            holder.connection = mRefDelegate;
        }

        SQLiteDatabase database = mRefDelegate.database;
        this.deleter.getClass();
        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + database.getPath());
        if (!database.isOpen()) {
            String path = database.getPath();
            if (path != null) {
                DatabaseFileDeleter.deleteFile(path);
            }
        } else {
            List attachedDbs = null;

            try {
                try {
                    // Reading the attached list can fail on a corrupted database; the exception is
                    // caught so closing and deletion still run.
                    attachedDbs = database.getAttachedDbs();
                } catch (SQLiteException ignored) {
                }

                try {
                    mRefDelegate.close();
                } catch (IOException ignored) {
                }
            } finally {
                // Inside finally, deletion also runs when closing throws an unchecked exception.
                // The list from getAttachedDbs includes the main database, so its file is deleted
                // in this loop as well.
                if (attachedDbs != null) {
                    Iterator iterator = attachedDbs.iterator();

                    while (iterator.hasNext()) {
                        Pair p = (Pair) iterator.next();
                        Object second = p.second;
                        second.getClass();
                        String attachedDb = (String) second;
                        DatabaseFileDeleter.deleteFile(attachedDb);
                    }
                } else {
                    String path = database.getPath();
                    if (path != null) {
                        DatabaseFileDeleter.deleteFile(path);
                    }
                }

            }

        }
    }
}
