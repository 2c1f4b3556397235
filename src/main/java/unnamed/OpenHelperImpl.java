/*
 * Defines both tables in the COLUMNS strings and derives everything else from them: the CREATE
 * statements, the identity hash (the MD5 of both CREATE statements), the in-place upgrade and the
 * schema check. RoomOpenHelper calls createAllTables for a new file, onValidateSchema to compare
 * each table with a TableInfo built from COLUMNS, and onOpen to pass the database to
 * DataSource.onOpened. Because all of these read COLUMNS, editing one entry changes the created
 * table, the expected schema and IDENTITY_HASH together.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The schema of gm_wellness.db at version 12: the tables ecg_analysis (key sessionId) and profiles
 * (key id, assigned by the database), one column per entity field of AnalysisRecord and
 * ProfileEntity.
 */
public final class OpenHelperImpl extends OpenHelper {
    public static final int VERSION = 12;
    public static final String[] TABLES = {"ecg_analysis", "profiles"};
    // Column name, then its SQL type and constraint. The first column is the primary key.
    public static final String[][] COLUMNS = {
            {"sessionId TEXT NOT NULL", "profileId INTEGER NOT NULL", "notes TEXT", "filePath TEXT",
                    "fileMtime INTEGER NOT NULL", "fileSha1 TEXT", "fileSize INTEGER NOT NULL", "wrist TEXT",
                    "signFactor INTEGER", "polarityNormalized INTEGER", "tsStart INTEGER NOT NULL",
                    "srHz INTEGER NOT NULL", "nSamples INTEGER NOT NULL", "durationSec REAL NOT NULL",
                    "hrMedian REAL", "hrCoveragePct REAL", "hrMin INTEGER", "hrMax INTEGER", "hrBand TEXT",
                    "hrBandCode TEXT", "usablePct REAL", "noisePct REAL", "flatlinePct REAL", "qualityBand TEXT",
                    "ecgTrace TEXT", "aiLabel TEXT", "aiCode TEXT", "aiConf TEXT", "aiGateResult TEXT",
                    "aiConfPerc INTEGER NOT NULL", "aiTop REAL", "aiSecond REAL", "aiMargin REAL",
                    "resampledFs INTEGER", "bestWinStartMs INTEGER", "aiModelVer TEXT", "filtersVer TEXT",
                    "probsJson TEXT", "sectionsJson TEXT", "analyzedAt INTEGER NOT NULL"},
            {"id INTEGER NOT NULL", "firstName TEXT", "lastName TEXT", "dob TEXT", "gender TEXT",
                    "relationship TEXT", "archived INTEGER NOT NULL"}
    };
    /**
     * Computed when the class loads; the constructor passes it as both the current and the legacy
     * hash.
     */
    public static final String IDENTITY_HASH = hash(createSql(0) + createSql(1));

    public final DataSource database;

    public OpenHelperImpl(DataSource database) {
        super(VERSION, IDENTITY_HASH, IDENTITY_HASH);
        this.database = database;
    }

    /**
     * CREATE TABLE statement of TABLES[table]. The profiles key is AUTOINCREMENT, so an id is
     * never reused after a delete.
     */
    public static String createSql(int table) {
        // IF NOT EXISTS makes a second create on an existing table do nothing.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(TABLES[table]).append("` (");
        String[] columns = COLUMNS[table];
        for (int i = 0; i < columns.length; i++) {
            // Limit 2 separates the name from the rest: "fileMtime INTEGER NOT NULL" gives
            // "fileMtime" and "INTEGER NOT NULL".
            String[] parts = columns[i].split(" ", 2);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('`').append(parts[0]).append("` ");
            // For profiles.id the COLUMNS text "INTEGER NOT NULL" is replaced by the inline
            // AUTOINCREMENT key; every other column uses its entry as written.
            sql.append(table == 1 && i == 0 ? "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" : parts[1]);
        }
        // ecg_analysis gets a table-level key on its first column, sessionId, while profiles has
        // its key inline.
        if (table == 0) {
            sql.append(", PRIMARY KEY(`").append(columns[0].split(" ", 2)[0]).append("`)");
        }
        return sql.append(')').toString();
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits (byte -1 gives "ff"), so the
            // result is 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // This runs during class loading through IDENTITY_HASH, so a failure here surfaces as
            // a class initialization error.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Brings the tables of an older file up to this schema: a missing table is created, a missing
     * column is added (a NOT NULL column with default 0). Existing rows and columns are kept.
     */
    public static void addMissingTablesAndColumns(SupportSQLiteDatabase db) {
        for (int t = 0; t < TABLES.length; t++) {
            HashSet<String> existing = new HashSet<>();
            Cursor cursor = db.query("PRAGMA table_info(`" + TABLES[t] + "`)");
            try {
                int nameColumn = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameColumn));
                }
            } finally {
                cursor.close();
            }
            // A missing table is created whole, and continue skips the column check for it.
            if (existing.isEmpty()) {
                db.execSQL(createSql(t));
                continue;
            }
            for (String column : COLUMNS[t]) {
                String[] parts = column.split(" ", 2);
                if (!existing.contains(parts[0])) {
                    // A file without aiConfPerc gets "ADD COLUMN `aiConfPerc` INTEGER NOT NULL
                    // DEFAULT 0"; SQLite refuses to add a NOT NULL column without a non-null
                    // default.
                    db.execSQL("ALTER TABLE `" + TABLES[t] + "` ADD COLUMN `" + parts[0] + "` " + parts[1]
                            + (parts[1].endsWith("NOT NULL") ? " DEFAULT 0" : ""));
                }
            }
        }
    }

    @Override
    protected void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL(createSql(0));
        db.execSQL(createSql(1));
        // The master table and its hash row are written after the tables, so a new file carries
        // IDENTITY_HASH for its later opens.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ecg_analysis`");
        db.execSQL("DROP TABLE IF EXISTS `profiles`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase db) {
        // The database is handed on only after the schema has passed validation.
        database.onOpened(db);
    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        for (int t = 0; t < TABLES.length; t++) {
            HashMap<String, TableInfo.Column> columns = new HashMap<>();
            for (int i = 0; i < COLUMNS[t].length; i++) {
                // Without a limit, parts[1] is only the first word of the type ("INTEGER" from
                // "INTEGER NOT NULL"). NOT NULL comes from the suffix, and key position 1 is given
                // only to column 0.
                String[] parts = COLUMNS[t][i].split(" ");
                columns.put(parts[0], new TableInfo.Column(parts[0], parts[1], COLUMNS[t][i].endsWith("NOT NULL"), i == 0 ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
            }
            // The empty sets mean no foreign keys and no indices are expected.
            TableInfo expected = new TableInfo(TABLES[t], columns, new HashSet<>(), new HashSet<>());
            TableInfo found = TableInfo.read(db, TABLES[t]);
            // The check stops at the first table that differs, and the message shows both the
            // expected and the found layout.
            if (!expected.equals(found)) {
                return new RoomOpenHelper.ValidationResult(false, TABLES[t] + "(" + getClass().getName() + ").\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
