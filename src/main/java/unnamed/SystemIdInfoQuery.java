package unnamed;

/**
 * Library copy: SystemIdInfoDao's query of the system id given to one generation of a work spec;
 * null when there is none. kind is the id R8 gave the merged lambda.
 */
public final class SystemIdInfoQuery implements DatabaseTask {
    public final String workSpecId;
    public final int generation;
    public final int kind;

    public SystemIdInfoQuery(String workSpecId, int generation, int kind) {
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        DbCursor cursor = ((Database) connection).prepare("SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
        try {
            cursor.bindText(1, workSpecId);
            cursor.bindLong(2, generation);
            if (!cursor.step()) {
                return null;
            }
            return new SystemIdInfo(cursor.getText(cursor.getColumnIndexOrThrow("work_spec_id")),
                    (int) cursor.getLong(cursor.getColumnIndexOrThrow("generation")),
                    (int) cursor.getLong(cursor.getColumnIndexOrThrow("system_id")));
        } finally {
            cursor.close();
        }
    }
}
