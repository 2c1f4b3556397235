package unnamed;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * A Room database whose generated part supplies its schema as an OpenHelper and its tracker as an
 * AppInvalidationTracker. The SQLite file is opened through the configured open-helper factory with Room's
 * RoomOpenHelper (create, migrate, identity check, validate) around that OpenHelper.
 */
public abstract class DataSource extends RoomDatabase {

    public abstract OpenHelper createOpenHelper();

    /**
     * Automatic migrations for the builder (none in this app; Room 2.3 has no automatic ones).
     */
    public abstract List getAutoMigrations(LinkedHashMap autoMigrationSpecs);

    public abstract Set getRequiredAutoMigrationSpecs();

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        OpenHelper schema = createOpenHelper();
        RoomOpenHelper callback = new RoomOpenHelper(config, schema, schema.identityHash, schema.legacyIdentityHash);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build());
    }

    @Override
    public AppInvalidationTracker getInvalidationTracker() {
        return (AppInvalidationTracker) super.getInvalidationTracker();
    }

    /**
     * Called by the OpenHelper each time the file is opened: the database becomes this instance's
     * connection and the tracker installs its bookkeeping table on it.
     */
    public void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
