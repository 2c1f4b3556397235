package unnamed;

import java.util.ArrayList;

/**
 * Library copy: WorkManager's DAO queries keyed by one string, picked by kind: 6 and 10 the tags of
 * a work spec, 18 its unique names, 4 the long value of a preference (null when unset).
 */
public final class LookupQuery implements DatabaseTask {
    public final String key;
    public final int kind;

    public LookupQuery(String key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        Database database = (Database) connection;
        String sql;
        switch (kind) {
            case 4:
                sql = "SELECT long_value FROM Preference where `key`=?";
                break;
            case 18:
                sql = "SELECT name FROM workname WHERE work_spec_id=?";
                break;
            default:
                sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
                break;
        }
        DbCursor cursor = database.prepare(sql);
        try {
            cursor.bindText(1, key);
            if (kind == 4) {
                return cursor.step() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
            }
            ArrayList<String> values = new ArrayList<>();
            while (cursor.step()) {
                values.add(cursor.getText(0));
            }
            return values;
        } finally {
            cursor.close();
        }
    }
}
