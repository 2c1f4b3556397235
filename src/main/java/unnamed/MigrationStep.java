package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * One step of the upgrade chain of gm_wellness.db (4 to 5 ... 11 to 12). What each step of the
 * released versions changed is not known, so every step brings the file to the current schema
 * the same way: missing tables are created and missing columns added; rows are kept. Running it
 * again on an up-to-date file changes nothing.
 */
public final class MigrationStep extends Migration {
    public final int kind;

    public MigrationStep(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        OpenHelperImpl.addMissingTablesAndColumns(database);
    }
}
