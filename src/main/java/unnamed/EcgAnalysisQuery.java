/*
 * Runs one SQL statement against a Database with positional string arguments. Kind 0 steps the
 * statement once and returns null. Any other kind maps every result row into an AnalysisRecord and
 * returns the list. Both paths bind args the same way, from parameter 1 upward in list order, and
 * close the cursor in a finally block whether binding, stepping or reading succeeds or throws. The
 * row mapper looks up each column by name once, then reads every row through those indices. It
 * turns SQL NULL into null for nullable fields and narrows integer and real columns to int and
 * float.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EcgAnalysisQuery implements DatabaseTask {
    /**
     * Selects the path in invoke: exactly 0 executes without reading rows and returns null, and
     * every other value, negative ones included, returns a List of AnalysisRecord.
     */
    public final int kind;
    public final String sql;
    /**
     * String arguments are bound 1-based in list order. A null list binds NULL to parameter 1
     * only, and a null element binds NULL at its own position.
     */
    public final List args;

    public EcgAnalysisQuery(String string, List list, int kind) {
        this.kind = kind;
        this.sql = string;
        this.args = list;
    }

    /**
     * The argument must be a Database; anything else fails with ClassCastException at the cast on
     * either path.
     */
    @Override
    public final Object invoke(Object object) {
        // Any nonzero kind delegates to executeQuery, and its list becomes the result.
        if (this.kind != 0) {
            return this.executeQuery((Database) object);
        }
        DbCursor dbCursor = ((Database) object).query(this.sql);
        try {
            // With no list, parameter 1 is still bound to NULL, so a statement with one
            // placeholder runs as if given a single null argument.
            if (this.args == null) {
                dbCursor.bindNull(1);
            } else {
                // SQL parameters are 1-based: args ["a", null, "b"] bind "a" to 1, NULL to 2 and
                // "b" to 3. An empty list binds nothing.
                int index = 1;
                // The unchecked cast means a non-String element throws ClassCastException during
                // iteration, after the earlier elements are already bound.
                for (String arg : (List<String>) this.args) {
                    if (arg == null) {
                        dbCursor.bindNull(index);
                    } else {
                        // bindString takes the value first and the index second, unlike bindNull,
                        // which takes only the index.
                        dbCursor.bindString(arg, index);
                    }
                    ++index;
                }
            }
            // Steps the statement once. The boolean result and any row data are discarded, so this
            // path returns only null.
            dbCursor.moveToNext();
        } finally {
            // Runs even when a bind or the step throws, so the cursor is released before the
            // exception propagates.
            dbCursor.close();
        }
        return null;
    }

    /**
     * Binds arguments the same way as invoke, then turns every row into one AnalysisRecord, in
     * cursor order.
     */
    private final List executeQuery(Database database) {
        // The binding below matches invoke step for step, so a change to how arguments are bound
        // has to be made in both places.
        DbCursor dbCursor = database.query(this.sql);
        try {
            if (this.args == null) {
                dbCursor.bindNull(1);
            } else {
                int index = 1;
                for (String arg : (List<String>) this.args) {
                    if (arg == null) {
                        dbCursor.bindNull(index);
                    } else {
                        dbCursor.bindString(arg, index);
                    }
                    ++index;
                }
            }
            // Each column index is looked up by name once, before the loop. Rows are then read by
            // position, so the SELECT's column order does not matter, only the column names.
            int sessionIdColumn = CursorHelper.getColumnIndex(dbCursor, "sessionId");
            int profileIdColumn = CursorHelper.getColumnIndex(dbCursor, "profileId");
            int notesColumn = CursorHelper.getColumnIndex(dbCursor, "notes");
            int filePathColumn = CursorHelper.getColumnIndex(dbCursor, "filePath");
            int fileMtimeColumn = CursorHelper.getColumnIndex(dbCursor, "fileMtime");
            int fileSha1Column = CursorHelper.getColumnIndex(dbCursor, "fileSha1");
            int fileSizeColumn = CursorHelper.getColumnIndex(dbCursor, "fileSize");
            int wristColumn = CursorHelper.getColumnIndex(dbCursor, "wrist");
            int signFactorColumn = CursorHelper.getColumnIndex(dbCursor, "signFactor");
            int polarityNormalizedColumn = CursorHelper.getColumnIndex(dbCursor, "polarityNormalized");
            int tsStartColumn = CursorHelper.getColumnIndex(dbCursor, "tsStart");
            int srHzColumn = CursorHelper.getColumnIndex(dbCursor, "srHz");
            int nSamplesColumn = CursorHelper.getColumnIndex(dbCursor, "nSamples");
            int durationSecColumn = CursorHelper.getColumnIndex(dbCursor, "durationSec");
            int hrMedianColumn = CursorHelper.getColumnIndex(dbCursor, "hrMedian");
            int hrCoveragePctColumn = CursorHelper.getColumnIndex(dbCursor, "hrCoveragePct");
            int hrMinColumn = CursorHelper.getColumnIndex(dbCursor, "hrMin");
            int hrMaxColumn = CursorHelper.getColumnIndex(dbCursor, "hrMax");
            int hrBandColumn = CursorHelper.getColumnIndex(dbCursor, "hrBand");
            int hrBandCodeColumn = CursorHelper.getColumnIndex(dbCursor, "hrBandCode");
            int usablePctColumn = CursorHelper.getColumnIndex(dbCursor, "usablePct");
            int noisePctColumn = CursorHelper.getColumnIndex(dbCursor, "noisePct");
            int flatlinePctColumn = CursorHelper.getColumnIndex(dbCursor, "flatlinePct");
            int qualityBandColumn = CursorHelper.getColumnIndex(dbCursor, "qualityBand");
            int ecgTraceColumn = CursorHelper.getColumnIndex(dbCursor, "ecgTrace");
            int aiLabelColumn = CursorHelper.getColumnIndex(dbCursor, "aiLabel");
            int aiCodeColumn = CursorHelper.getColumnIndex(dbCursor, "aiCode");
            int aiConfColumn = CursorHelper.getColumnIndex(dbCursor, "aiConf");
            int aiGateResultColumn = CursorHelper.getColumnIndex(dbCursor, "aiGateResult");
            int aiConfPercColumn = CursorHelper.getColumnIndex(dbCursor, "aiConfPerc");
            int aiTopColumn = CursorHelper.getColumnIndex(dbCursor, "aiTop");
            int aiSecondColumn = CursorHelper.getColumnIndex(dbCursor, "aiSecond");
            int aiMarginColumn = CursorHelper.getColumnIndex(dbCursor, "aiMargin");
            int resampledFsColumn = CursorHelper.getColumnIndex(dbCursor, "resampledFs");
            int bestWinStartMsColumn = CursorHelper.getColumnIndex(dbCursor, "bestWinStartMs");
            int aiModelVerColumn = CursorHelper.getColumnIndex(dbCursor, "aiModelVer");
            int filtersVerColumn = CursorHelper.getColumnIndex(dbCursor, "filtersVer");
            int probsJsonColumn = CursorHelper.getColumnIndex(dbCursor, "probsJson");
            int sectionsJsonColumn = CursorHelper.getColumnIndex(dbCursor, "sectionsJson");
            int analyzedAtColumn = CursorHelper.getColumnIndex(dbCursor, "analyzedAt");
            // A query with no rows yields an empty list, never null.
            ArrayList arrayList = new ArrayList();
            while (dbCursor.moveToNext()) {
                // Holds polarityNormalized as a nullable Integer until it is turned into a
                // Boolean.
                Integer polarity;
                AnalysisRecord analysisRecord = new AnalysisRecord();
                // Each nullable column is checked with isNull first so a SQL NULL becomes a Java
                // null. The same pattern repeats for every nullable field below.
                if (dbCursor.isNull(sessionIdColumn)) {
                    analysisRecord.sessionId = null;
                } else {
                    analysisRecord.sessionId = dbCursor.getString(sessionIdColumn);
                }
                // profileId is read with no isNull check. So are fileMtime, fileSize, tsStart,
                // srHz, nSamples, durationSec, aiConfPerc and analyzedAt.
                analysisRecord.profileId = dbCursor.getLong(profileIdColumn);
                if (dbCursor.isNull(notesColumn)) {
                    analysisRecord.notes = null;
                } else {
                    analysisRecord.notes = dbCursor.getString(notesColumn);
                }
                if (dbCursor.isNull(filePathColumn)) {
                    analysisRecord.filePath = null;
                } else {
                    analysisRecord.filePath = dbCursor.getString(filePathColumn);
                }
                analysisRecord.fileMtime = dbCursor.getLong(fileMtimeColumn);
                if (dbCursor.isNull(fileSha1Column)) {
                    analysisRecord.fileSha1 = null;
                } else {
                    analysisRecord.fileSha1 = dbCursor.getString(fileSha1Column);
                }
                analysisRecord.fileSize = dbCursor.getLong(fileSizeColumn);
                if (dbCursor.isNull(wristColumn)) {
                    analysisRecord.wrist = null;
                } else {
                    analysisRecord.wrist = dbCursor.getString(wristColumn);
                }
                if (dbCursor.isNull(signFactorColumn)) {
                    analysisRecord.signFactor = null;
                } else {
                    // Integer columns come back as long and are narrowed with a cast that keeps
                    // only the low 32 bits, so a stored 4294967297 would become 1.
                    analysisRecord.signFactor = (int)dbCursor.getLong(signFactorColumn);
                }
                if (dbCursor.isNull(polarityNormalizedColumn)) {
                    polarity = null;
                } else {
                    polarity = (int)dbCursor.getLong(polarityNormalizedColumn);
                }
                // Stored as an integer flag: NULL gives null, 0 gives false, and any other value,
                // such as 1 or -1, gives true.
                analysisRecord.polarityNormalized = polarity == null ? null : Boolean.valueOf(polarity != 0);
                analysisRecord.tsStart = dbCursor.getLong(tsStartColumn);
                analysisRecord.srHz = (int)dbCursor.getLong(srHzColumn);
                analysisRecord.nSamples = (int)dbCursor.getLong(nSamplesColumn);
                // Real columns come back as double and are narrowed to float, so a stored
                // 12.345678901 is held as roughly 12.345679.
                analysisRecord.durationSec = (float)dbCursor.getDouble(durationSecColumn);
                if (dbCursor.isNull(hrMedianColumn)) {
                    analysisRecord.hrMedian = null;
                } else {
                    analysisRecord.hrMedian = (float)dbCursor.getDouble(hrMedianColumn);
                }
                if (dbCursor.isNull(hrCoveragePctColumn)) {
                    analysisRecord.hrCoveragePct = null;
                } else {
                    analysisRecord.hrCoveragePct = (float)dbCursor.getDouble(hrCoveragePctColumn);
                }
                if (dbCursor.isNull(hrMinColumn)) {
                    analysisRecord.hrMin = null;
                } else {
                    analysisRecord.hrMin = (int)dbCursor.getLong(hrMinColumn);
                }
                if (dbCursor.isNull(hrMaxColumn)) {
                    analysisRecord.hrMax = null;
                } else {
                    analysisRecord.hrMax = (int)dbCursor.getLong(hrMaxColumn);
                }
                if (dbCursor.isNull(hrBandColumn)) {
                    analysisRecord.hrBand = null;
                } else {
                    analysisRecord.hrBand = dbCursor.getString(hrBandColumn);
                }
                if (dbCursor.isNull(hrBandCodeColumn)) {
                    analysisRecord.hrBandCode = null;
                } else {
                    analysisRecord.hrBandCode = dbCursor.getString(hrBandCodeColumn);
                }
                if (dbCursor.isNull(usablePctColumn)) {
                    analysisRecord.usablePct = null;
                } else {
                    analysisRecord.usablePct = (float)dbCursor.getDouble(usablePctColumn);
                }
                if (dbCursor.isNull(noisePctColumn)) {
                    analysisRecord.noisePct = null;
                } else {
                    analysisRecord.noisePct = (float)dbCursor.getDouble(noisePctColumn);
                }
                if (dbCursor.isNull(flatlinePctColumn)) {
                    analysisRecord.flatlinePct = null;
                } else {
                    analysisRecord.flatlinePct = (float)dbCursor.getDouble(flatlinePctColumn);
                }
                if (dbCursor.isNull(qualityBandColumn)) {
                    analysisRecord.qualityBand = null;
                } else {
                    analysisRecord.qualityBand = dbCursor.getString(qualityBandColumn);
                }
                if (dbCursor.isNull(ecgTraceColumn)) {
                    analysisRecord.ecgTrace = null;
                } else {
                    analysisRecord.ecgTrace = dbCursor.getString(ecgTraceColumn);
                }
                if (dbCursor.isNull(aiLabelColumn)) {
                    analysisRecord.aiLabel = null;
                } else {
                    analysisRecord.aiLabel = dbCursor.getString(aiLabelColumn);
                }
                if (dbCursor.isNull(aiCodeColumn)) {
                    analysisRecord.aiCode = null;
                } else {
                    analysisRecord.aiCode = dbCursor.getString(aiCodeColumn);
                }
                // aiConf is read as text, while aiConfPerc further down is read as an integer.
                if (dbCursor.isNull(aiConfColumn)) {
                    analysisRecord.aiConf = null;
                } else {
                    analysisRecord.aiConf = dbCursor.getString(aiConfColumn);
                }
                if (dbCursor.isNull(aiGateResultColumn)) {
                    analysisRecord.aiGateResult = null;
                } else {
                    analysisRecord.aiGateResult = dbCursor.getString(aiGateResultColumn);
                }
                analysisRecord.aiConfPerc = (int)dbCursor.getLong(aiConfPercColumn);
                if (dbCursor.isNull(aiTopColumn)) {
                    analysisRecord.aiTop = null;
                } else {
                    analysisRecord.aiTop = (float)dbCursor.getDouble(aiTopColumn);
                }
                if (dbCursor.isNull(aiSecondColumn)) {
                    analysisRecord.aiSecond = null;
                } else {
                    analysisRecord.aiSecond = (float)dbCursor.getDouble(aiSecondColumn);
                }
                if (dbCursor.isNull(aiMarginColumn)) {
                    analysisRecord.aiMargin = null;
                } else {
                    analysisRecord.aiMargin = (float)dbCursor.getDouble(aiMarginColumn);
                }
                if (dbCursor.isNull(resampledFsColumn)) {
                    analysisRecord.resampledFs = null;
                } else {
                    analysisRecord.resampledFs = (int)dbCursor.getLong(resampledFsColumn);
                }
                if (dbCursor.isNull(bestWinStartMsColumn)) {
                    analysisRecord.bestWinStartMs = null;
                } else {
                    // Milliseconds narrowed to int can hold values up to 2147483647, about 24.8
                    // days. Larger stored values wrap.
                    analysisRecord.bestWinStartMs = (int)dbCursor.getLong(bestWinStartMsColumn);
                }
                if (dbCursor.isNull(aiModelVerColumn)) {
                    analysisRecord.aiModelVer = null;
                } else {
                    analysisRecord.aiModelVer = dbCursor.getString(aiModelVerColumn);
                }
                if (dbCursor.isNull(filtersVerColumn)) {
                    analysisRecord.filtersVer = null;
                } else {
                    analysisRecord.filtersVer = dbCursor.getString(filtersVerColumn);
                }
                if (dbCursor.isNull(probsJsonColumn)) {
                    analysisRecord.probsJson = null;
                } else {
                    analysisRecord.probsJson = dbCursor.getString(probsJsonColumn);
                }
                if (dbCursor.isNull(sectionsJsonColumn)) {
                    analysisRecord.sectionsJson = null;
                } else {
                    analysisRecord.sectionsJson = dbCursor.getString(sectionsJsonColumn);
                }
                analysisRecord.analyzedAt = dbCursor.getLong(analyzedAtColumn);
                // Records are appended in the order the cursor returns rows, so any ORDER BY in
                // the SQL carries through to the list.
                arrayList.add(analysisRecord);
            }
            return arrayList;
        }
        finally {
            // Closes the cursor after the list is built. If a read throws midway, it still closes
            // the cursor, and the partial list is discarded.
            dbCursor.close();
        }
    }
}
