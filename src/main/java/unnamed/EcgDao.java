package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes table ecg_analysis. Rows are keyed by sessionId; writing a row whose sessionId
 * is already stored replaces that row. Every call runs on the calling thread, which must not be
 * the main thread.
 */
public final class EcgDao {
    public final DataSource database;
    private final EntityInsertionAdapter<AnalysisRecord> insertOrReplace;

    public EcgDao(DataSource database) {
        this.database = database;
        this.insertOrReplace = new EntityInsertionAdapter<AnalysisRecord>(database) {
            @Override
            protected String createQuery() {
                StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO `ecg_analysis` (");
                StringBuilder values = new StringBuilder();
                for (String column : OpenHelperImpl.COLUMNS[0]) {
                    sql.append(values.length() == 0 ? "`" : ",`").append(column.split(" ", 2)[0]).append('`');
                    values.append(values.length() == 0 ? "?" : ",?");
                }
                return sql.append(") VALUES (").append(values).append(')').toString();
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AnalysisRecord value) {
                SimpleSQLiteQuery.bind(stmt, columnValues(value));
            }
        };
    }

    // In the column order of OpenHelperImpl.COLUMNS[0].
    static Object[] columnValues(AnalysisRecord r) {
        return new Object[]{r.sessionId, r.profileId, r.notes, r.filePath, r.fileMtime, r.fileSha1, r.fileSize,
                r.wrist, r.signFactor, r.polarityNormalized, r.tsStart, r.srHz, r.nSamples, r.durationSec,
                r.hrMedian, r.hrCoveragePct, r.hrMin, r.hrMax, r.hrBand, r.hrBandCode, r.usablePct, r.noisePct,
                r.flatlinePct, r.qualityBand, r.ecgTrace, r.aiLabel, r.aiCode, r.aiConf, r.aiGateResult,
                r.aiConfPerc, r.aiTop, r.aiSecond, r.aiMargin, r.resampledFs, r.bestWinStartMs, r.aiModelVer,
                r.filtersVer, r.probsJson, r.sectionsJson, r.analyzedAt};
    }

    private static String inList(List<String> ids) {
        StringBuilder sql = new StringBuilder("(");
        int count = ids == null ? 1 : ids.size();
        for (int i = 0; i < count; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return sql.append(')').toString();
    }

    /**
     * Every row, in no defined order; empty when the table is.
     */
    public List<AnalysisRecord> getAll() {
        return (List<AnalysisRecord>) DatabaseRunner.runBlocking(database, true, false, new DatabaseQueryDispatcher(3));
    }

    /**
     * The rows whose sessionId is in sessionIds (none for a null or empty list).
     */
    public List<AnalysisRecord> loadAnalyses(List<String> sessionIds) {
        String sql = "SELECT * FROM ecg_analysis WHERE sessionId IN " + inList(sessionIds);
        return (List<AnalysisRecord>) DatabaseRunner.runBlocking(database, true, false, new EcgAnalysisQuery(sql, sessionIds, 1));
    }

    /**
     * The row of this session, or null.
     */
    public AnalysisRecord findBySessionId(String sessionId) {
        List<AnalysisRecord> rows = (List<AnalysisRecord>) DatabaseRunner.runBlocking(database, true, false,
                new EcgAnalysisQuery("SELECT * FROM ecg_analysis WHERE sessionId = ? LIMIT 1", Collections.singletonList(sessionId), 1));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public AnalysisRecord findByName(String sessionId) {
        return findBySessionId(sessionId);
    }

    public AnalysisRecord findById(String sessionId) {
        return findBySessionId(sessionId);
    }

    /**
     * Stores the row, replacing a stored row of the same sessionId.
     */
    public void upsert(AnalysisRecord record) {
        DatabaseRunner.runBlocking(database, false, true, connection -> {
            insertOrReplace.insert(record);
            return null;
        });
    }

    public void insertRecord(AnalysisRecord record) {
        upsert(record);
    }

    public void deleteByIds(List<String> sessionIds) {
        String sql = "DELETE FROM ecg_analysis WHERE sessionId IN " + inList(sessionIds);
        DatabaseRunner.runBlocking(database, false, true, new EcgAnalysisQuery(sql, sessionIds, 0));
    }

    /**
     * Deletes every row; returns how many were deleted.
     */
    public int deleteAll() {
        return (Integer) DatabaseRunner.runBlocking(database, false, true, new DatabaseQueryDispatcher(5));
    }
}
