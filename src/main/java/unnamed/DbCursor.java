/*
 * Bound values wait in a list until the statement is first stepped or read. A row statement then
 * becomes one Room query cursor, opened once and shared by step and every getter. Any other
 * statement is compiled, bound and executed once per DbCursor. Binds made after that first read or
 * execution no longer reach the database; close releases the cursor only if one was opened.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One prepared statement. Arguments are bound first (1-based), then the statement is stepped.
 * A statement that yields rows (SELECT, WITH, PRAGMA) is read through a Cursor: each step moves to
 * the next row, and the getters read the current one. Any other statement runs on its first step,
 * which yields no row.
 */
public final class DbCursor implements AutoCloseable {
    public final RoomDatabase room;
    public final String sql;
    /**
     * Slot i holds the value for parameter i + 1; positions never bound stay null.
     */
    private final ArrayList<Object> args = new ArrayList<>();
    private Cursor cursor;
    private boolean executed;

    public DbCursor(RoomDatabase room, String sql) {
        this.room = room;
        this.sql = sql;
    }

    /**
     * Pads the list with nulls up to index, then sets slot index - 1, so bind(3, x) on an empty
     * list gives [null, null, x]; index must be 1 or more, as index 0 would set slot -1 and throw.
     */
    private void bind(int index, Object value) {
        while (args.size() < index) {
            args.add(null);
        }
        args.set(index - 1, value);
    }

    public void bindNull(int index) {
        bind(index, null);
    }

    /**
     * Unlike the other binders, this one takes the value before the index.
     */
    public void bindString(String value, int index) {
        bind(index, value);
    }

    public void bindText(int index, String value) {
        bind(index, value);
    }

    public void bindLong(int index, long value) {
        bind(index, value);
    }

    public void bindDouble(int index, double value) {
        bind(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        bind(index, value);
    }

    /**
     * Only the first keyword counts, after trimming; uppercasing with Locale.US keeps the check
     * independent of the device language, so "  select 1" matches while a statement opening with a
     * comment does not.
     */
    private boolean returnsRows() {
        String head = sql.trim().toUpperCase(Locale.US);
        return head.startsWith("SELECT") || head.startsWith("WITH") || head.startsWith("PRAGMA");
    }

    private Cursor rows() {
        if (cursor == null) {
            cursor = room.query(new SimpleSQLiteQuery(sql, args.toArray()));
        }
        return cursor;
    }

    /**
     * For a row statement each call moves to the next row and returns whether there was one; for
     * any other statement only the first call executes it, and every call returns false.
     */
    public boolean step() {
        if (returnsRows()) {
            return rows().moveToNext();
        }
        if (!executed) {
            executed = true;
            // The compiled statement is closed in finally even when execution throws, and an
            // IOException from close is dropped.
            SupportSQLiteStatement statement = room.compileStatement(sql);
            try {
                SimpleSQLiteQuery.bind(statement, args.toArray());
                statement.executeUpdateDelete();
            } finally {
                try {
                    statement.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
        return false;
    }

    public boolean moveToNext() {
        return step();
    }

    /**
     * Throws IllegalArgumentException when the result has no such column.
     */
    public int getColumnIndexOrThrow(String name) {
        // Every getter goes through rows(), so reading before the first step sees the cursor
        // before its first row; step first, then read.
        return CursorUtil.getColumnIndexOrThrow(rows(), name);
    }

    public boolean isNull(int column) {
        return rows().isNull(column);
    }

    public long getLong(int column) {
        return rows().getLong(column);
    }

    public double getDouble(int column) {
        return rows().getDouble(column);
    }

    public String getText(int column) {
        return rows().getString(column);
    }

    public String getString(int column) {
        return rows().getString(column);
    }

    public byte[] getBlob(int column) {
        return rows().getBlob(column);
    }

    @Override
    public void close() {
        // Nothing to release when no query was opened: a non-row statement already closed its
        // compiled statement in step.
        if (cursor != null) {
            cursor.close();
        }
    }
}
