package unnamed;

/**
 * A statement about one profile id, picked by kind: 0 counts its ECG rows, 2 deletes the profile,
 * 3 archives it. Each returns an Integer (the count, or the rows changed).
 */
public final class RecordQuery implements DatabaseTask {
    public final long profileId;
    public final int kind;

    public RecordQuery(long profileId, int kind) {
        this.profileId = profileId;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        Database database = (Database) connection;
        String sql = kind == 0 ? "SELECT COUNT(*) FROM ecg_analysis WHERE profileId = ?"
                : kind == 2 ? "DELETE FROM profiles WHERE id = ?"
                : "UPDATE profiles SET archived = 1 WHERE id = ?";
        DbCursor stmt = database.prepare(sql);
        try {
            stmt.bindLong(1, profileId);
            boolean row = stmt.step();
            if (kind == 0) {
                return row ? (int) stmt.getLong(0) : 0;
            }
        } finally {
            stmt.close();
        }
        return DatabaseRunner.changedRowCount(database);
    }
}
