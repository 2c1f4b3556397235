/*
 * Keeps two Room statement adapters and a blocking single-row lookup for the profiles table. Both
 * adapters bind through one shared helper, so insert and update fill slots 1 to 7 in the same
 * column order, and update adds slot 8 for its WHERE clause. findById hands
 * DatabaseRunner.runBlocking a lambda that prepares the query, binds the id, resolves the column
 * indexes, steps once and closes the statement.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Reads and writes table profiles. The lists, inserts, updates and deletes run as DatabaseTasks
 * (DatabaseQueryDispatcher, ProfileWriteTask, RecordQuery) through DatabaseRunner; findById is
 * here. Every call runs on the calling thread, which must not be the main thread.
 */
public final class ProfileDao {
    /**
     * Passed to both adapters and to runBlocking, so every statement here runs against the same
     * database.
     */
    public final DataSource database;
    /**
     * Used by ProfileWriteTask kind 1 through insertAndReturnId.
     */
    public final EntityInsertionAdapter<ProfileEntity> insertAdapter;
    /**
     * Used by ProfileWriteTask kind 0 through handle.
     */
    public final EntityDeletionOrUpdateAdapter<ProfileEntity> updateAdapter;

    public ProfileDao(DataSource database) {
        this.database = database;
        // bindProfile puts value.id in slot 1, so an unsaved entity (id 0) reaches nullif as 0.
        this.insertAdapter = new EntityInsertionAdapter<ProfileEntity>(database) {
            @Override
            protected String createQuery() {
                // An id of 0 becomes NULL, so the database assigns the next one.
                return "INSERT OR ABORT INTO `profiles` (`id`,`firstName`,`lastName`,`dob`,`gender`,`relationship`,`archived`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
                bindProfile(stmt, value);
            }
        };
        // The SET list rewrites id with the same value as the WHERE clause, so the stored id never
        // changes.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ProfileEntity>(database) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `profiles` SET `id` = ?,`firstName` = ?,`lastName` = ?,`dob` = ?,`gender` = ?,`relationship` = ?,`archived` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
                bindProfile(stmt, value);
                // Slot 8 is the WHERE id. Slots 1 to 7 were already filled by bindProfile in the
                // SET order.
                stmt.bindLong(8, value.id);
            }
        };
    }

    /**
     * Slot layout: 1 is id, 2 to 6 are the five text columns in array order, and 7 is archived.
     * For example, a null lastName (index 1) becomes bindNull(3), and relationship (index 4) goes
     * to slot 6.
     */
    private static void bindProfile(SupportSQLiteStatement stmt, ProfileEntity value) {
        stmt.bindLong(1, value.id);
        String[] texts = {value.firstName, value.lastName, value.dob, value.gender, value.relationship};
        for (int i = 0; i < texts.length; i++) {
            // A null field is bound as SQL NULL, not as an empty string.
            if (texts[i] == null) {
                stmt.bindNull(i + 2);
            } else {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        stmt.bindLong(7, value.archived);
    }

    /**
     * The profile with this id, archived or not, or null.
     */
    public ProfileEntity findById(long id) {
        // The lambda's result is cast back to ProfileEntity. It returns either null or a fully
        // filled entity.
        return (ProfileEntity) DatabaseRunner.runBlocking(database, true, false, connection -> {
            DbCursor stmt = ((Database) connection).prepare("SELECT * FROM profiles WHERE id = ?");
            try {
                stmt.bindLong(1, id);
                // Indexes are looked up by name before stepping, so the field mapping does not
                // depend on the column order of SELECT *.
                int idColumn = CursorHelper.getColumnIndex(stmt, "id");
                int firstNameColumn = CursorHelper.getColumnIndex(stmt, "firstName");
                int lastNameColumn = CursorHelper.getColumnIndex(stmt, "lastName");
                int dobColumn = CursorHelper.getColumnIndex(stmt, "dob");
                int genderColumn = CursorHelper.getColumnIndex(stmt, "gender");
                int relationshipColumn = CursorHelper.getColumnIndex(stmt, "relationship");
                int archivedColumn = CursorHelper.getColumnIndex(stmt, "archived");
                // An id with no row yields null. Only the first row is read, and id is the primary
                // key.
                if (!stmt.step()) {
                    return null;
                }
                ProfileEntity profile = new ProfileEntity();
                profile.id = stmt.getLong(idColumn);
                profile.firstName = stmt.isNull(firstNameColumn) ? null : stmt.getText(firstNameColumn);
                profile.lastName = stmt.isNull(lastNameColumn) ? null : stmt.getText(lastNameColumn);
                profile.dob = stmt.isNull(dobColumn) ? null : stmt.getText(dobColumn);
                profile.gender = stmt.isNull(genderColumn) ? null : stmt.getText(genderColumn);
                profile.relationship = stmt.isNull(relationshipColumn) ? null : stmt.getText(relationshipColumn);
                // archived is read as a long and narrowed to int to match the entity field.
                profile.archived = (int) stmt.getLong(archivedColumn);
                return profile;
            } finally {
                // Runs on both the null return and an exception, so the statement is always
                // closed.
                stmt.close();
            }
        });
    }
}
