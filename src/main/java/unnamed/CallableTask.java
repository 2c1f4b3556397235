package unnamed;

/**
 * Sets the notes of one ECG row (kind 1, the only kind): UPDATE ecg_analysis SET notes = ? WHERE
 * sessionId = ?. Returns the number of rows changed, 0 when the session has no row.
 */
public final class CallableTask implements DatabaseTask {
    public final String notes;
    public final int kind;
    public final String sessionId;

    public CallableTask(String notes, int kind, String sessionId) {
        this.notes = notes;
        this.kind = kind;
        this.sessionId = sessionId;
    }

    @Override
    public Object invoke(Object connection) {
        Database database = (Database) connection;
        DbCursor stmt = database.prepare("UPDATE ecg_analysis SET notes = ? WHERE sessionId = ?");
        try {
            if (notes == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindText(1, notes);
            }
            if (sessionId == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindText(2, sessionId);
            }
            stmt.step();
        } finally {
            stmt.close();
        }
        return DatabaseRunner.changedRowCount(database);
    }
}
