/*
 * Routes one generic call, invoke(Object), to one of many small operations and returns the result
 * as an Object. The operation is picked by the caseId fixed when the instance is built. Most
 * database cases take a Database, run one fixed SQL statement through query, copy each row into an
 * object or a list, and close the cursor in a finally block. Cases 25 and 26 instead take an open
 * DbCursor from the caller and leave it open. The remaining cases do small navigation-graph, view,
 * context and factory tasks on the argument. caseId is the only state, and every failure reaches
 * the caller as the throwable that was raised.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import com.renbeza.wellness.companion.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ContentUriTriggers;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkTypeConverters;

/**
 * An instance holds no mutable state, so one instance always performs the same operation and can
 * be reused for repeated calls. A caller needing two different operations needs two instances.
 */
public final class DatabaseQueryDispatcher implements DatabaseTask {

  /**
   * No range check is made here. Any value other than 0 through 28, including a negative one,
   * reaches the default branch of invoke and reads the running WorkSpec rows. For example, new
   * DatabaseQueryDispatcher(99) behaves exactly like caseId 29.
   */
  public DatabaseQueryDispatcher(int caseId) {
    this.caseId = caseId;
  }

  /**
   * This constructor ignores its argument and fixes caseId at 22, so invoke on such an instance
   * always throws NotImplementedError and never touches the data source.
   */
  public DatabaseQueryDispatcher(
    DataSource dataSource) {
    this.caseId = 22;
  }

  /**
   * The argument's required type depends on caseId: a Context, NavDestination, Map.Entry,
   * SavedStateHandle, View, Database or DbCursor. Passing the wrong type fails with
   * ClassCastException. Cases 7 and 13 ignore the argument, and case 23 accepts anything,
   * including null.
   */
  @Override public final Object invoke(Object argument) {
    try {
      // Some case numbers share an operation: 0 and 9 both unwrap a Context, and 10 and 11 both
      // return the parent only when this destination is its start destination. Either number of a
      // pair gives identical results.
      switch(caseId) {
        case 0:
          // Only one wrapper layer is removed. A Context that is not a ContextWrapper gives null,
          // not itself.
          return unwrapBaseContext((Context) argument);
        case 1:
          // A null argument passes the cast and yields null, because instanceof is false for null.
          return asNavGraph((NavDestination) argument);
        case 2:
          // The raw Object is cast unchecked to Map.Entry. A non-entry argument fails with
          // ClassCastException, which the catch below passes on as it is.
          return formatEntry((Map.Entry<String, ?>) argument);
        case 3:
          // Returns a List of AnalysisRecord, one element per row. An empty table gives an empty
          // list, never null.
          return getAllEcgAnalyses(argument);
        case 4:
          // The result is a boxed Integer. For example, a table with 4 rows returns 4, and an
          // empty table returns 0.
          return countRows(argument, "SELECT COUNT(*) FROM ecg_analysis");
        case 5:
          // The value returned is whatever DatabaseRunner.changedRowCount reports for this
          // database after the DELETE has run.
          return deleteAll(argument, "DELETE FROM ecg_analysis");
        case 6:
          // Yields null when the table has no rows, so callers must handle a null result as well
          // as a record.
          return getLatestEcgAnalysis(argument);
        case 7:
          // The argument is not read. Each call builds a new factory.
          return createDefaultFactory();
        case 8:
          // A non-SavedStateHandle argument fails the cast before any object is built.
          return createStateHandleViewModel((SavedStateHandle) argument);
        case 9:
          return unwrapBaseContext((Context) argument);
        case 10:
          // The parent is returned only when this destination is that parent's start destination;
          // otherwise the result is null.
          return parentIfStartDestination((NavDestination) argument);
        case 11:
          return parentIfStartDestination((NavDestination) argument);
        case 12:
          // getId returns a primitive int, which is boxed to Integer here. A null argument throws
          // NullPointerException.
          return ((NavDestination) argument).getId();
        case 13:
          // The argument is not read, and each call returns a new instance.
          return createResultHolder();
        case 14:
          // The result is null when the destination has no parent, as with a root graph.
          return ((NavDestination) argument).getParent();
        case 15:
          // A destination that is not a graph gives null rather than failing.
          return startNode((NavDestination) argument);
        case 16:
          // The result is null for a view whose parent is not itself a View, or that has no
          // parent.
          return parentView((View) argument);
        case 17:
          // Looks up the controller stored in the view's tag under a fixed id. It does not search
          // ancestor views.
          return navControllerFromTag((View) argument);
        case 18:
          // Same path as case 5 but on the profiles table. The result is the changed-row count,
          // not a list.
          return deleteAll(argument, "DELETE FROM profiles");
        case 19:
          // The list includes archived profiles, in ascending id order.
          return getAllProfiles(argument);
        case 20:
          // Only rows whose archived column equals 0 are returned.
          return getActiveProfiles(argument);
        case 21:
          return countRows(argument, "SELECT COUNT(*) FROM profiles");
        case 22:
          // Reached by every instance built with the DataSource constructor. The catch block
          // rethrows this error without wrapping it.
          throw new kotlin.NotImplementedError();
        case 23:
          // The only case that accepts any argument, including null. It never touches a database.
          return isNull(argument);
        case 24:
          // Each id appears at most once in the list, even if several rows share it.
          return getDistinctWorkSpecIds(argument);
        case 25:
          // The argument is a DbCursor owned by the caller. This case moves it forward one row and
          // does not close it.
          return toBoolean(argument);
        case 26:
          // Reads every remaining row of the caller's cursor and leaves the cursor open and at its
          // end.
          return getIntList(argument);
        case 27:
          // Returns kotlin.Unit.INSTANCE, so Kotlin callers see a void-like result rather than a
          // count.
          return deleteWorkProgress(argument);
        case 28:
          return getEnqueuedWorkSpecs(argument);
        // Also receives every caseId outside 0 to 28, because default catches all values not
        // listed above.
        default: return getRunningWorkSpecs(argument);
      }
    } catch (Throwable thrown) {
      // Every failure leaves as the same throwable object. This includes cursor errors, the
      // ClassCastException from a wrong argument and NotImplementedError, so callers catch the
      // real type rather than a wrapper.
      throw rethrow(thrown);
    }
  }

  /**
   * The statement must put the count in column 0 of the first row. An empty result gives 0. For
   * example, a COUNT over 12 rows is read as the long 12, narrowed to the int 12 and boxed to
   * Integer. The cursor is closed in finally, whether reading succeeds or throws.
   */
  private java.lang.Object countRows(java.lang.Object db, String sql) throws Exception {
    DbCursor cursor = ((Database) db).query(sql);
    try {
      return cursor.moveToNext() ? (int) cursor.getLong(0) : 0;
    } finally {
      cursor.close();
    }
  }

  /**
   * The DELETE runs through query like a read. The cursor is stepped once and then closed. The
   * returned value comes from DatabaseRunner.changedRowCount on the same database. That call
   * happens inside the try, so it runs before the cursor is closed.
   */
  private java.lang.Object deleteAll(java.lang.Object db, String sql) throws Exception {
    Database database = (Database) db;
    DbCursor cursor = database.query(sql);
    try {
      // The boolean result is ignored; only the step itself matters here.
      cursor.moveToNext();
      return DatabaseRunner.changedRowCount(database);
    } finally {
      cursor.close();
    }
  }

  /**
   * Each column index is looked up once before the loop, not on every row. The cursor then fills
   * one new AnalysisRecord per row and closes in finally. Text and optional numeric columns go
   * through an isNull check and become null. The plain numeric columns (profileId, fileMtime,
   * fileSize, tsStart, srHz, nSamples, durationSec, aiConfPerc, analyzedAt) are read with no
   * check.
   */
  private java.lang.Object getAllEcgAnalyses(java.lang.Object db) throws Exception {
    final String _sql = "SELECT * FROM ecg_analysis";
    final DbCursor _stmt = ((Database) db).query(_sql);
    try {
      // These lookups assume the column names match the ecg_analysis table as queried.
      // getLatestEcgAnalysis repeats the same list, so a renamed column must change in both
      // places.
      final int _columnIndexOfSessionId = CursorHelper.getColumnIndex(_stmt, "sessionId");
      final int _columnIndexOfProfileId = CursorHelper.getColumnIndex(_stmt, "profileId");
      final int _columnIndexOfNotes = CursorHelper.getColumnIndex(_stmt, "notes");
      final int _columnIndexOfFilePath = CursorHelper.getColumnIndex(_stmt, "filePath");
      final int _columnIndexOfFileMtime = CursorHelper.getColumnIndex(_stmt, "fileMtime");
      final int _columnIndexOfFileSha1 = CursorHelper.getColumnIndex(_stmt, "fileSha1");
      final int _columnIndexOfFileSize = CursorHelper.getColumnIndex(_stmt, "fileSize");
      final int _columnIndexOfWrist = CursorHelper.getColumnIndex(_stmt, "wrist");
      final int _columnIndexOfSignFactor = CursorHelper.getColumnIndex(_stmt, "signFactor");
      final int _columnIndexOfPolarityNormalized = CursorHelper.getColumnIndex(_stmt, "polarityNormalized");
      final int _columnIndexOfTsStart = CursorHelper.getColumnIndex(_stmt, "tsStart");
      final int _columnIndexOfSrHz = CursorHelper.getColumnIndex(_stmt, "srHz");
      final int _columnIndexOfNSamples = CursorHelper.getColumnIndex(_stmt, "nSamples");
      final int _columnIndexOfDurationSec = CursorHelper.getColumnIndex(_stmt, "durationSec");
      final int _columnIndexOfHrMedian = CursorHelper.getColumnIndex(_stmt, "hrMedian");
      final int _columnIndexOfHrCoveragePct = CursorHelper.getColumnIndex(_stmt, "hrCoveragePct");
      final int _columnIndexOfHrMin = CursorHelper.getColumnIndex(_stmt, "hrMin");
      final int _columnIndexOfHrMax = CursorHelper.getColumnIndex(_stmt, "hrMax");
      final int _columnIndexOfHrBand = CursorHelper.getColumnIndex(_stmt, "hrBand");
      final int _columnIndexOfHrBandCode = CursorHelper.getColumnIndex(_stmt, "hrBandCode");
      final int _columnIndexOfUsablePct = CursorHelper.getColumnIndex(_stmt, "usablePct");
      final int _columnIndexOfNoisePct = CursorHelper.getColumnIndex(_stmt, "noisePct");
      final int _columnIndexOfFlatlinePct = CursorHelper.getColumnIndex(_stmt, "flatlinePct");
      final int _columnIndexOfQualityBand = CursorHelper.getColumnIndex(_stmt, "qualityBand");
      final int _columnIndexOfEcgTrace = CursorHelper.getColumnIndex(_stmt, "ecgTrace");
      final int _columnIndexOfAiLabel = CursorHelper.getColumnIndex(_stmt, "aiLabel");
      final int _columnIndexOfAiCode = CursorHelper.getColumnIndex(_stmt, "aiCode");
      final int _columnIndexOfAiConf = CursorHelper.getColumnIndex(_stmt, "aiConf");
      final int _columnIndexOfAiGateResult = CursorHelper.getColumnIndex(_stmt, "aiGateResult");
      final int _columnIndexOfAiConfPerc = CursorHelper.getColumnIndex(_stmt, "aiConfPerc");
      final int _columnIndexOfAiTop = CursorHelper.getColumnIndex(_stmt, "aiTop");
      final int _columnIndexOfAiSecond = CursorHelper.getColumnIndex(_stmt, "aiSecond");
      final int _columnIndexOfAiMargin = CursorHelper.getColumnIndex(_stmt, "aiMargin");
      final int _columnIndexOfResampledFs = CursorHelper.getColumnIndex(_stmt, "resampledFs");
      final int _columnIndexOfBestWinStartMs = CursorHelper.getColumnIndex(_stmt, "bestWinStartMs");
      final int _columnIndexOfAiModelVer = CursorHelper.getColumnIndex(_stmt, "aiModelVer");
      final int _columnIndexOfFiltersVer = CursorHelper.getColumnIndex(_stmt, "filtersVer");
      final int _columnIndexOfProbsJson = CursorHelper.getColumnIndex(_stmt, "probsJson");
      final int _columnIndexOfSectionsJson = CursorHelper.getColumnIndex(_stmt, "sectionsJson");
      final int _columnIndexOfAnalyzedAt = CursorHelper.getColumnIndex(_stmt, "analyzedAt");
      // The query has no ORDER BY, so the list follows the order in which the cursor returns rows,
      // which SQL does not fix.
      final java.util.List<AnalysisRecord> _result = new java.util.ArrayList<AnalysisRecord>();
      while (_stmt.moveToNext()) {
        final AnalysisRecord _item;
        // A new record is built for every row, so no element of the list shares an object with
        // another.
        _item = new AnalysisRecord();
        if (_stmt.isNull(_columnIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _stmt.getText(_columnIndexOfSessionId);
        }
        _item.profileId = _stmt.getLong(_columnIndexOfProfileId);
        if (_stmt.isNull(_columnIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _stmt.getText(_columnIndexOfNotes);
        }
        if (_stmt.isNull(_columnIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _stmt.getText(_columnIndexOfFilePath);
        }
        _item.fileMtime = _stmt.getLong(_columnIndexOfFileMtime);
        if (_stmt.isNull(_columnIndexOfFileSha1)) {
          _item.fileSha1 = null;
        } else {
          _item.fileSha1 = _stmt.getText(_columnIndexOfFileSha1);
        }
        _item.fileSize = _stmt.getLong(_columnIndexOfFileSize);
        if (_stmt.isNull(_columnIndexOfWrist)) {
          _item.wrist = null;
        } else {
          _item.wrist = _stmt.getText(_columnIndexOfWrist);
        }
        if (_stmt.isNull(_columnIndexOfSignFactor)) {
          _item.signFactor = null;
        } else {
          // The stored long is narrowed to int before boxing. For example, a stored -1 becomes
          // Integer -1.
          _item.signFactor = (int) (_stmt.getLong(_columnIndexOfSignFactor));
        }
        final Integer _tmp;
        // The column is stored as an integer but exposed as a Boolean in three states: NULL
        // becomes null, 0 becomes false, and any other value, such as 1 or -1, becomes true.
        if (_stmt.isNull(_columnIndexOfPolarityNormalized)) {
          _tmp = null;
        } else {
          _tmp = (int) (_stmt.getLong(_columnIndexOfPolarityNormalized));
        }
        // The ternary keeps null apart from false. An unboxed comparison on a null _tmp would
        // throw NullPointerException.
        _item.polarityNormalized = _tmp == null ? null : _tmp != 0;
        _item.tsStart = _stmt.getLong(_columnIndexOfTsStart);
        // The sample rate and sample count are read without an isNull check and narrowed from long
        // to int.
        _item.srHz = (int) (_stmt.getLong(_columnIndexOfSrHz));
        _item.nSamples = (int) (_stmt.getLong(_columnIndexOfNSamples));
        // Stored as a double and narrowed to float, so digits beyond float precision are lost; for
        // example, 30.123456789 becomes about 30.123457.
        _item.durationSec = (float) (_stmt.getDouble(_columnIndexOfDurationSec));
        if (_stmt.isNull(_columnIndexOfHrMedian)) {
          _item.hrMedian = null;
        } else {
          // Heart-rate and quality percentages below follow the same pattern: NULL stays null, and
          // any other value is read as a double and narrowed to float.
          _item.hrMedian = (float) (_stmt.getDouble(_columnIndexOfHrMedian));
        }
        if (_stmt.isNull(_columnIndexOfHrCoveragePct)) {
          _item.hrCoveragePct = null;
        } else {
          _item.hrCoveragePct = (float) (_stmt.getDouble(_columnIndexOfHrCoveragePct));
        }
        if (_stmt.isNull(_columnIndexOfHrMin)) {
          _item.hrMin = null;
        } else {
          _item.hrMin = (int) (_stmt.getLong(_columnIndexOfHrMin));
        }
        if (_stmt.isNull(_columnIndexOfHrMax)) {
          _item.hrMax = null;
        } else {
          _item.hrMax = (int) (_stmt.getLong(_columnIndexOfHrMax));
        }
        if (_stmt.isNull(_columnIndexOfHrBand)) {
          _item.hrBand = null;
        } else {
          _item.hrBand = _stmt.getText(_columnIndexOfHrBand);
        }
        if (_stmt.isNull(_columnIndexOfHrBandCode)) {
          _item.hrBandCode = null;
        } else {
          _item.hrBandCode = _stmt.getText(_columnIndexOfHrBandCode);
        }
        if (_stmt.isNull(_columnIndexOfUsablePct)) {
          _item.usablePct = null;
        } else {
          _item.usablePct = (float) (_stmt.getDouble(_columnIndexOfUsablePct));
        }
        if (_stmt.isNull(_columnIndexOfNoisePct)) {
          _item.noisePct = null;
        } else {
          _item.noisePct = (float) (_stmt.getDouble(_columnIndexOfNoisePct));
        }
        if (_stmt.isNull(_columnIndexOfFlatlinePct)) {
          _item.flatlinePct = null;
        } else {
          _item.flatlinePct = (float) (_stmt.getDouble(_columnIndexOfFlatlinePct));
        }
        if (_stmt.isNull(_columnIndexOfQualityBand)) {
          _item.qualityBand = null;
        } else {
          _item.qualityBand = _stmt.getText(_columnIndexOfQualityBand);
        }
        if (_stmt.isNull(_columnIndexOfEcgTrace)) {
          _item.ecgTrace = null;
        } else {
          _item.ecgTrace = _stmt.getText(_columnIndexOfEcgTrace);
        }
        if (_stmt.isNull(_columnIndexOfAiLabel)) {
          _item.aiLabel = null;
        } else {
          _item.aiLabel = _stmt.getText(_columnIndexOfAiLabel);
        }
        if (_stmt.isNull(_columnIndexOfAiCode)) {
          _item.aiCode = null;
        } else {
          _item.aiCode = _stmt.getText(_columnIndexOfAiCode);
        }
        if (_stmt.isNull(_columnIndexOfAiConf)) {
          _item.aiConf = null;
        } else {
          _item.aiConf = _stmt.getText(_columnIndexOfAiConf);
        }
        if (_stmt.isNull(_columnIndexOfAiGateResult)) {
          _item.aiGateResult = null;
        } else {
          _item.aiGateResult = _stmt.getText(_columnIndexOfAiGateResult);
        }
        // Unlike the neighbouring AI fields, aiConfPerc is read without an isNull check and stored
        // as a plain int.
        _item.aiConfPerc = (int) (_stmt.getLong(_columnIndexOfAiConfPerc));
        if (_stmt.isNull(_columnIndexOfAiTop)) {
          _item.aiTop = null;
        } else {
          _item.aiTop = (float) (_stmt.getDouble(_columnIndexOfAiTop));
        }
        if (_stmt.isNull(_columnIndexOfAiSecond)) {
          _item.aiSecond = null;
        } else {
          _item.aiSecond = (float) (_stmt.getDouble(_columnIndexOfAiSecond));
        }
        if (_stmt.isNull(_columnIndexOfAiMargin)) {
          _item.aiMargin = null;
        } else {
          _item.aiMargin = (float) (_stmt.getDouble(_columnIndexOfAiMargin));
        }
        if (_stmt.isNull(_columnIndexOfResampledFs)) {
          _item.resampledFs = null;
        } else {
          _item.resampledFs = (int) (_stmt.getLong(_columnIndexOfResampledFs));
        }
        if (_stmt.isNull(_columnIndexOfBestWinStartMs)) {
          _item.bestWinStartMs = null;
        } else {
          // The long value is narrowed to int before boxing, as with resampledFs above.
          _item.bestWinStartMs = (int) (_stmt.getLong(_columnIndexOfBestWinStartMs));
        }
        if (_stmt.isNull(_columnIndexOfAiModelVer)) {
          _item.aiModelVer = null;
        } else {
          _item.aiModelVer = _stmt.getText(_columnIndexOfAiModelVer);
        }
        if (_stmt.isNull(_columnIndexOfFiltersVer)) {
          _item.filtersVer = null;
        } else {
          _item.filtersVer = _stmt.getText(_columnIndexOfFiltersVer);
        }
        if (_stmt.isNull(_columnIndexOfProbsJson)) {
          _item.probsJson = null;
        } else {
          _item.probsJson = _stmt.getText(_columnIndexOfProbsJson);
        }
        if (_stmt.isNull(_columnIndexOfSectionsJson)) {
          _item.sectionsJson = null;
        } else {
          _item.sectionsJson = _stmt.getText(_columnIndexOfSectionsJson);
        }
        // analyzedAt is read with no null check, like tsStart.
        _item.analyzedAt = _stmt.getLong(_columnIndexOfAnalyzedAt);
        // The record is added only after every field is set, so a read that throws partway leaves
        // no partial record in the list.
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Returns the row with the greatest tsStart, or null when the table is empty. Rows that tie on
   * tsStart are picked in an order the SQL leaves open. The field mapping is a copy of the one in
   * getAllEcgAnalyses and must be kept in step with it.
   */
  private java.lang.Object getLatestEcgAnalysis(java.lang.Object db) throws Exception {
    // LIMIT 1 means the cursor holds at most one row, so a single moveToNext decides the whole
    // result.
    final String _sql = "SELECT * FROM ecg_analysis ORDER BY tsStart DESC LIMIT 1";
    final DbCursor _stmt = ((Database) db).query(_sql);
    try {
      final int _columnIndexOfSessionId = CursorHelper.getColumnIndex(_stmt, "sessionId");
      final int _columnIndexOfProfileId = CursorHelper.getColumnIndex(_stmt, "profileId");
      final int _columnIndexOfNotes = CursorHelper.getColumnIndex(_stmt, "notes");
      final int _columnIndexOfFilePath = CursorHelper.getColumnIndex(_stmt, "filePath");
      final int _columnIndexOfFileMtime = CursorHelper.getColumnIndex(_stmt, "fileMtime");
      final int _columnIndexOfFileSha1 = CursorHelper.getColumnIndex(_stmt, "fileSha1");
      final int _columnIndexOfFileSize = CursorHelper.getColumnIndex(_stmt, "fileSize");
      final int _columnIndexOfWrist = CursorHelper.getColumnIndex(_stmt, "wrist");
      final int _columnIndexOfSignFactor = CursorHelper.getColumnIndex(_stmt, "signFactor");
      final int _columnIndexOfPolarityNormalized = CursorHelper.getColumnIndex(_stmt, "polarityNormalized");
      final int _columnIndexOfTsStart = CursorHelper.getColumnIndex(_stmt, "tsStart");
      final int _columnIndexOfSrHz = CursorHelper.getColumnIndex(_stmt, "srHz");
      final int _columnIndexOfNSamples = CursorHelper.getColumnIndex(_stmt, "nSamples");
      final int _columnIndexOfDurationSec = CursorHelper.getColumnIndex(_stmt, "durationSec");
      final int _columnIndexOfHrMedian = CursorHelper.getColumnIndex(_stmt, "hrMedian");
      final int _columnIndexOfHrCoveragePct = CursorHelper.getColumnIndex(_stmt, "hrCoveragePct");
      final int _columnIndexOfHrMin = CursorHelper.getColumnIndex(_stmt, "hrMin");
      final int _columnIndexOfHrMax = CursorHelper.getColumnIndex(_stmt, "hrMax");
      final int _columnIndexOfHrBand = CursorHelper.getColumnIndex(_stmt, "hrBand");
      final int _columnIndexOfHrBandCode = CursorHelper.getColumnIndex(_stmt, "hrBandCode");
      final int _columnIndexOfUsablePct = CursorHelper.getColumnIndex(_stmt, "usablePct");
      final int _columnIndexOfNoisePct = CursorHelper.getColumnIndex(_stmt, "noisePct");
      final int _columnIndexOfFlatlinePct = CursorHelper.getColumnIndex(_stmt, "flatlinePct");
      final int _columnIndexOfQualityBand = CursorHelper.getColumnIndex(_stmt, "qualityBand");
      final int _columnIndexOfEcgTrace = CursorHelper.getColumnIndex(_stmt, "ecgTrace");
      final int _columnIndexOfAiLabel = CursorHelper.getColumnIndex(_stmt, "aiLabel");
      final int _columnIndexOfAiCode = CursorHelper.getColumnIndex(_stmt, "aiCode");
      final int _columnIndexOfAiConf = CursorHelper.getColumnIndex(_stmt, "aiConf");
      final int _columnIndexOfAiGateResult = CursorHelper.getColumnIndex(_stmt, "aiGateResult");
      final int _columnIndexOfAiConfPerc = CursorHelper.getColumnIndex(_stmt, "aiConfPerc");
      final int _columnIndexOfAiTop = CursorHelper.getColumnIndex(_stmt, "aiTop");
      final int _columnIndexOfAiSecond = CursorHelper.getColumnIndex(_stmt, "aiSecond");
      final int _columnIndexOfAiMargin = CursorHelper.getColumnIndex(_stmt, "aiMargin");
      final int _columnIndexOfResampledFs = CursorHelper.getColumnIndex(_stmt, "resampledFs");
      final int _columnIndexOfBestWinStartMs = CursorHelper.getColumnIndex(_stmt, "bestWinStartMs");
      final int _columnIndexOfAiModelVer = CursorHelper.getColumnIndex(_stmt, "aiModelVer");
      final int _columnIndexOfFiltersVer = CursorHelper.getColumnIndex(_stmt, "filtersVer");
      final int _columnIndexOfProbsJson = CursorHelper.getColumnIndex(_stmt, "probsJson");
      final int _columnIndexOfSectionsJson = CursorHelper.getColumnIndex(_stmt, "sectionsJson");
      final int _columnIndexOfAnalyzedAt = CursorHelper.getColumnIndex(_stmt, "analyzedAt");
      final AnalysisRecord _result;
      // When the cursor has no row, no record is built and the method returns null instead of an
      // empty object.
      if (_stmt.moveToNext()) {
        _result = new AnalysisRecord();
        if (_stmt.isNull(_columnIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _stmt.getText(_columnIndexOfSessionId);
        }
        _result.profileId = _stmt.getLong(_columnIndexOfProfileId);
        if (_stmt.isNull(_columnIndexOfNotes)) {
          _result.notes = null;
        } else {
          _result.notes = _stmt.getText(_columnIndexOfNotes);
        }
        if (_stmt.isNull(_columnIndexOfFilePath)) {
          _result.filePath = null;
        } else {
          _result.filePath = _stmt.getText(_columnIndexOfFilePath);
        }
        _result.fileMtime = _stmt.getLong(_columnIndexOfFileMtime);
        if (_stmt.isNull(_columnIndexOfFileSha1)) {
          _result.fileSha1 = null;
        } else {
          _result.fileSha1 = _stmt.getText(_columnIndexOfFileSha1);
        }
        _result.fileSize = _stmt.getLong(_columnIndexOfFileSize);
        if (_stmt.isNull(_columnIndexOfWrist)) {
          _result.wrist = null;
        } else {
          _result.wrist = _stmt.getText(_columnIndexOfWrist);
        }
        if (_stmt.isNull(_columnIndexOfSignFactor)) {
          _result.signFactor = null;
        } else {
          _result.signFactor = (int) (_stmt.getLong(_columnIndexOfSignFactor));
        }
        // polarityNormalized uses the same three-state mapping as in the list query: NULL stays
        // null, 0 becomes false, and anything else becomes true.
        final Integer _tmp;
        if (_stmt.isNull(_columnIndexOfPolarityNormalized)) {
          _tmp = null;
        } else {
          _tmp = (int) (_stmt.getLong(_columnIndexOfPolarityNormalized));
        }
        _result.polarityNormalized = _tmp == null ? null : _tmp != 0;
        _result.tsStart = _stmt.getLong(_columnIndexOfTsStart);
        _result.srHz = (int) (_stmt.getLong(_columnIndexOfSrHz));
        _result.nSamples = (int) (_stmt.getLong(_columnIndexOfNSamples));
        // The same double-to-float narrowing as in the list mapping applies to durationSec and the
        // float fields below.
        _result.durationSec = (float) (_stmt.getDouble(_columnIndexOfDurationSec));
        if (_stmt.isNull(_columnIndexOfHrMedian)) {
          _result.hrMedian = null;
        } else {
          _result.hrMedian = (float) (_stmt.getDouble(_columnIndexOfHrMedian));
        }
        if (_stmt.isNull(_columnIndexOfHrCoveragePct)) {
          _result.hrCoveragePct = null;
        } else {
          _result.hrCoveragePct = (float) (_stmt.getDouble(_columnIndexOfHrCoveragePct));
        }
        if (_stmt.isNull(_columnIndexOfHrMin)) {
          _result.hrMin = null;
        } else {
          _result.hrMin = (int) (_stmt.getLong(_columnIndexOfHrMin));
        }
        if (_stmt.isNull(_columnIndexOfHrMax)) {
          _result.hrMax = null;
        } else {
          _result.hrMax = (int) (_stmt.getLong(_columnIndexOfHrMax));
        }
        if (_stmt.isNull(_columnIndexOfHrBand)) {
          _result.hrBand = null;
        } else {
          _result.hrBand = _stmt.getText(_columnIndexOfHrBand);
        }
        if (_stmt.isNull(_columnIndexOfHrBandCode)) {
          _result.hrBandCode = null;
        } else {
          _result.hrBandCode = _stmt.getText(_columnIndexOfHrBandCode);
        }
        if (_stmt.isNull(_columnIndexOfUsablePct)) {
          _result.usablePct = null;
        } else {
          _result.usablePct = (float) (_stmt.getDouble(_columnIndexOfUsablePct));
        }
        if (_stmt.isNull(_columnIndexOfNoisePct)) {
          _result.noisePct = null;
        } else {
          _result.noisePct = (float) (_stmt.getDouble(_columnIndexOfNoisePct));
        }
        if (_stmt.isNull(_columnIndexOfFlatlinePct)) {
          _result.flatlinePct = null;
        } else {
          _result.flatlinePct = (float) (_stmt.getDouble(_columnIndexOfFlatlinePct));
        }
        if (_stmt.isNull(_columnIndexOfQualityBand)) {
          _result.qualityBand = null;
        } else {
          _result.qualityBand = _stmt.getText(_columnIndexOfQualityBand);
        }
        if (_stmt.isNull(_columnIndexOfEcgTrace)) {
          _result.ecgTrace = null;
        } else {
          _result.ecgTrace = _stmt.getText(_columnIndexOfEcgTrace);
        }
        if (_stmt.isNull(_columnIndexOfAiLabel)) {
          _result.aiLabel = null;
        } else {
          _result.aiLabel = _stmt.getText(_columnIndexOfAiLabel);
        }
        if (_stmt.isNull(_columnIndexOfAiCode)) {
          _result.aiCode = null;
        } else {
          _result.aiCode = _stmt.getText(_columnIndexOfAiCode);
        }
        if (_stmt.isNull(_columnIndexOfAiConf)) {
          _result.aiConf = null;
        } else {
          _result.aiConf = _stmt.getText(_columnIndexOfAiConf);
        }
        if (_stmt.isNull(_columnIndexOfAiGateResult)) {
          _result.aiGateResult = null;
        } else {
          _result.aiGateResult = _stmt.getText(_columnIndexOfAiGateResult);
        }
        // As in the list query, aiConfPerc has no null check.
        _result.aiConfPerc = (int) (_stmt.getLong(_columnIndexOfAiConfPerc));
        if (_stmt.isNull(_columnIndexOfAiTop)) {
          _result.aiTop = null;
        } else {
          _result.aiTop = (float) (_stmt.getDouble(_columnIndexOfAiTop));
        }
        if (_stmt.isNull(_columnIndexOfAiSecond)) {
          _result.aiSecond = null;
        } else {
          _result.aiSecond = (float) (_stmt.getDouble(_columnIndexOfAiSecond));
        }
        if (_stmt.isNull(_columnIndexOfAiMargin)) {
          _result.aiMargin = null;
        } else {
          _result.aiMargin = (float) (_stmt.getDouble(_columnIndexOfAiMargin));
        }
        if (_stmt.isNull(_columnIndexOfResampledFs)) {
          _result.resampledFs = null;
        } else {
          _result.resampledFs = (int) (_stmt.getLong(_columnIndexOfResampledFs));
        }
        if (_stmt.isNull(_columnIndexOfBestWinStartMs)) {
          _result.bestWinStartMs = null;
        } else {
          _result.bestWinStartMs = (int) (_stmt.getLong(_columnIndexOfBestWinStartMs));
        }
        if (_stmt.isNull(_columnIndexOfAiModelVer)) {
          _result.aiModelVer = null;
        } else {
          _result.aiModelVer = _stmt.getText(_columnIndexOfAiModelVer);
        }
        if (_stmt.isNull(_columnIndexOfFiltersVer)) {
          _result.filtersVer = null;
        } else {
          _result.filtersVer = _stmt.getText(_columnIndexOfFiltersVer);
        }
        if (_stmt.isNull(_columnIndexOfProbsJson)) {
          _result.probsJson = null;
        } else {
          _result.probsJson = _stmt.getText(_columnIndexOfProbsJson);
        }
        if (_stmt.isNull(_columnIndexOfSectionsJson)) {
          _result.sectionsJson = null;
        } else {
          _result.sectionsJson = _stmt.getText(_columnIndexOfSectionsJson);
        }
        _result.analyzedAt = _stmt.getLong(_columnIndexOfAnalyzedAt);
      } else {
        // Assigning null in the else branch gives the final variable exactly one value on every
        // path, as Java requires.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed here whether a row was found, none was found, or a read threw.
      _stmt.close();
    }
  }

  /**
   * Returns every profile, archived or not, in ascending id order, as a List of ProfileEntity. An
   * empty table gives an empty list.
   */
  private java.lang.Object getAllProfiles(java.lang.Object db) throws Exception {
    final String _sql = "SELECT * FROM profiles ORDER BY id ASC";
    final DbCursor _stmt = ((Database) db).query(_sql);
    try {
      final int _columnIndexOfId = CursorHelper.getColumnIndex(_stmt, "id");
      final int _columnIndexOfFirstName = CursorHelper.getColumnIndex(_stmt, "firstName");
      final int _columnIndexOfLastName = CursorHelper.getColumnIndex(_stmt, "lastName");
      final int _columnIndexOfDob = CursorHelper.getColumnIndex(_stmt, "dob");
      final int _columnIndexOfGender = CursorHelper.getColumnIndex(_stmt, "gender");
      final int _columnIndexOfRelationship = CursorHelper.getColumnIndex(_stmt, "relationship");
      final int _columnIndexOfArchived = CursorHelper.getColumnIndex(_stmt, "archived");
      final java.util.List<ProfileEntity> _result = new java.util.ArrayList<ProfileEntity>();
      while (_stmt.moveToNext()) {
        final ProfileEntity _item;
        _item = new ProfileEntity();
        // id is read without a null check. The name, birth date, gender and relationship fields
        // below may be null.
        _item.id = _stmt.getLong(_columnIndexOfId);
        if (_stmt.isNull(_columnIndexOfFirstName)) {
          _item.firstName = null;
        } else {
          _item.firstName = _stmt.getText(_columnIndexOfFirstName);
        }
        if (_stmt.isNull(_columnIndexOfLastName)) {
          _item.lastName = null;
        } else {
          _item.lastName = _stmt.getText(_columnIndexOfLastName);
        }
        if (_stmt.isNull(_columnIndexOfDob)) {
          _item.dob = null;
        } else {
          _item.dob = _stmt.getText(_columnIndexOfDob);
        }
        if (_stmt.isNull(_columnIndexOfGender)) {
          _item.gender = null;
        } else {
          _item.gender = _stmt.getText(_columnIndexOfGender);
        }
        if (_stmt.isNull(_columnIndexOfRelationship)) {
          _item.relationship = null;
        } else {
          _item.relationship = _stmt.getText(_columnIndexOfRelationship);
        }
        // archived is kept as the raw int rather than turned into a Boolean, so callers see the
        // stored number as it is.
        _item.archived = (int) (_stmt.getLong(_columnIndexOfArchived));
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Keeps only rows whose archived value is exactly 0. A row with archived 1, or any other value,
   * is left out. Rows are sorted by firstName, and by lastName when first names are equal. The row
   * mapping is a copy of getAllProfiles.
   */
  private java.lang.Object getActiveProfiles(java.lang.Object db) throws Exception {
    // Sorting is by stored text, so the ordering of case and of NULL names follows the database's
    // rules, not Java's.
    final String _sql = "SELECT * FROM profiles WHERE archived = 0 ORDER BY firstName, lastName";
    final DbCursor _stmt = ((Database) db).query(_sql);
    try {
      final int _columnIndexOfId = CursorHelper.getColumnIndex(_stmt, "id");
      final int _columnIndexOfFirstName = CursorHelper.getColumnIndex(_stmt, "firstName");
      final int _columnIndexOfLastName = CursorHelper.getColumnIndex(_stmt, "lastName");
      final int _columnIndexOfDob = CursorHelper.getColumnIndex(_stmt, "dob");
      final int _columnIndexOfGender = CursorHelper.getColumnIndex(_stmt, "gender");
      final int _columnIndexOfRelationship = CursorHelper.getColumnIndex(_stmt, "relationship");
      final int _columnIndexOfArchived = CursorHelper.getColumnIndex(_stmt, "archived");
      final java.util.List<ProfileEntity> _result = new java.util.ArrayList<ProfileEntity>();
      while (_stmt.moveToNext()) {
        final ProfileEntity _item;
        _item = new ProfileEntity();
        _item.id = _stmt.getLong(_columnIndexOfId);
        if (_stmt.isNull(_columnIndexOfFirstName)) {
          _item.firstName = null;
        } else {
          _item.firstName = _stmt.getText(_columnIndexOfFirstName);
        }
        if (_stmt.isNull(_columnIndexOfLastName)) {
          _item.lastName = null;
        } else {
          _item.lastName = _stmt.getText(_columnIndexOfLastName);
        }
        if (_stmt.isNull(_columnIndexOfDob)) {
          _item.dob = null;
        } else {
          _item.dob = _stmt.getText(_columnIndexOfDob);
        }
        if (_stmt.isNull(_columnIndexOfGender)) {
          _item.gender = null;
        } else {
          _item.gender = _stmt.getText(_columnIndexOfGender);
        }
        if (_stmt.isNull(_columnIndexOfRelationship)) {
          _item.relationship = null;
        } else {
          _item.relationship = _stmt.getText(_columnIndexOfRelationship);
        }
        _item.archived = (int) (_stmt.getLong(_columnIndexOfArchived));
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Returns a boxed Boolean and never throws; for example, null gives true and an empty string
   * gives false.
   */
  private java.lang.Object isNull(java.lang.Object it) {
    return it == null;
  }

  /**
   * DISTINCT removes repeated ids, so an id present in 3 rows appears once. The single selected
   * column is read by position 0, not by name.
   */
  private java.lang.Object getDistinctWorkSpecIds(java.lang.Object db) throws Exception {
    String sql = "SELECT DISTINCT work_spec_id FROM SystemIdInfo";
    DbCursor cursor = ((Database) db).query(sql);
    try {
      // A raw ArrayList is filled with the Strings from getText and returned as Object.
      ArrayList result = new ArrayList();
      while (cursor.moveToNext()) {
        result.add(cursor.getText(0));
      }
      return result;
    } finally {
      cursor.close();
    }
  }

  /**
   * Returns true when the caller's cursor had another row. It advances the cursor as a side
   * effect, so two calls on the same cursor test two different rows. The cursor is not closed
   * here.
   */
  private java.lang.Object toBoolean(java.lang.Object it) throws Exception {
    return ((DbCursor) it).moveToNext();
  }

  /**
   * The DELETE is run through query and stepped once. The cursor is closed before Unit is
   * returned, so nothing about the deletion is reported to the caller.
   */
  private java.lang.Object deleteWorkProgress(java.lang.Object db) throws Exception {
    String sql = "DELETE FROM WorkProgress";
    DbCursor cursor = ((Database) db).query(sql);
    try {
      cursor.moveToNext();
    }  finally {
      cursor.close();
    }
    return kotlin.Unit.INSTANCE;
  }

  /**
   * Selects rows whose state code is 0, leaving out those whose schedule_requested_at is -1. Each
   * row becomes a WorkSpec built through constraints and workSpec. Column indexes are found once
   * before the loop, and the cursor is closed in finally.
   */
  private java.lang.Object getEnqueuedWorkSpecs(java.lang.Object db) throws Exception {
    String sql = "SELECT * FROM workspec WHERE state=0 AND schedule_requested_at<>-1";
    DbCursor cursor = ((Database) db).query(sql);
    try {
      // Every column read below is looked up here, including those that workSpec and constraints
      // do not store, so a removed column still has to be removed in both places.
      int columnIndexId = CursorHelper.getColumnIndex(cursor, "id");
      int columnIndexState = CursorHelper.getColumnIndex(cursor, "state");
      int columnIndexWorkerClassName = CursorHelper.getColumnIndex(cursor, "worker_class_name");
      int columnIndexInputMergerClassName = CursorHelper.getColumnIndex(cursor, "input_merger_class_name");
      int columnIndexInput = CursorHelper.getColumnIndex(cursor, "input");
      int columnIndexOutput = CursorHelper.getColumnIndex(cursor, "output");
      int columnIndexInitialDelay = CursorHelper.getColumnIndex(cursor, "initial_delay");
      int columnIndexIntervalDuration = CursorHelper.getColumnIndex(cursor, "interval_duration");
      int columnIndexFlexDuration = CursorHelper.getColumnIndex(cursor, "flex_duration");
      int columnIndexRunAttemptCount = CursorHelper.getColumnIndex(cursor, "run_attempt_count");
      int columnIndexBackoffPolicy = CursorHelper.getColumnIndex(cursor, "backoff_policy");
      int columnIndexBackoffDelayDuration = CursorHelper.getColumnIndex(cursor, "backoff_delay_duration");
      int columnIndexLastEnqueueTime = CursorHelper.getColumnIndex(cursor, "last_enqueue_time");
      int columnIndexMinimumRetentionDuration = CursorHelper.getColumnIndex(cursor, "minimum_retention_duration");
      int columnIndexScheduleRequestedAt = CursorHelper.getColumnIndex(cursor, "schedule_requested_at");
      int columnIndexRunInForeground = CursorHelper.getColumnIndex(cursor, "run_in_foreground");
      int columnIndexOutOfQuotaPolicy = CursorHelper.getColumnIndex(cursor, "out_of_quota_policy");
      int columnIndexPeriodCount = CursorHelper.getColumnIndex(cursor, "period_count");
      int columnIndexGeneration = CursorHelper.getColumnIndex(cursor, "generation");
      int columnIndexNextScheduleTimeOverride = CursorHelper.getColumnIndex(cursor, "next_schedule_time_override");
      int columnIndexNextScheduleTimeOverrideGeneration = CursorHelper.getColumnIndex(cursor, "next_schedule_time_override_generation");
      int columnIndexStopReason = CursorHelper.getColumnIndex(cursor, "stop_reason");
      int columnIndexTraceTag = CursorHelper.getColumnIndex(cursor, "trace_tag");
      int columnIndexBackoffOnSystemInterruptions = CursorHelper.getColumnIndex(cursor, "backoff_on_system_interruptions");
      int columnIndexRequiredNetworkType = CursorHelper.getColumnIndex(cursor, "required_network_type");
      int columnIndexRequiredNetworkRequest = CursorHelper.getColumnIndex(cursor, "required_network_request");
      int columnIndexRequiresCharging = CursorHelper.getColumnIndex(cursor, "requires_charging");
      int columnIndexRequiresDeviceIdle = CursorHelper.getColumnIndex(cursor, "requires_device_idle");
      int columnIndexRequiresBatteryNotLow = CursorHelper.getColumnIndex(cursor, "requires_battery_not_low");
      int columnIndexRequiresStorageNotLow = CursorHelper.getColumnIndex(cursor, "requires_storage_not_low");
      int columnIndexTriggerContentUpdateDelay = CursorHelper.getColumnIndex(cursor, "trigger_content_update_delay");
      int columnIndexTriggerMaxContentDelay = CursorHelper.getColumnIndex(cursor, "trigger_max_content_delay");
      int columnIndexContentUriTriggers = CursorHelper.getColumnIndex(cursor, "content_uri_triggers");
      // A raw list of WorkSpec, one per row. No matching rows gives an empty list.
      ArrayList result = new ArrayList();
      while (cursor.moveToNext()) {
        // id, workerClassName and inputMergerClassName are read without an isNull check, unlike
        // traceTag below.
        String id = cursor.getText(columnIndexId);
        long temp = cursor.getLong(columnIndexState);
        // State, backoff policy, quota policy and network type are stored as integers and mapped
        // through WorkTypeConverters. An unknown stored value is handled by those converters,
        // not here.
        WorkInfo.State state = WorkTypeConverters.intToState((int) (temp));
        String workerClassName = cursor.getText(columnIndexWorkerClassName);
        String inputMergerClassName = cursor.getText(columnIndexInputMergerClassName);
        byte[] blob = cursor.getBlob(columnIndexInput);
        // A missing or empty blob is handled inside Data.fromByteArray, not here. Input and output
        // go through the same parser.
        Data input = Data.fromByteArray(blob);
        Data output = Data.fromByteArray(cursor.getBlob(columnIndexOutput));
        // Durations and timestamps are copied as stored longs without any unit conversion.
        long initialDelay = cursor.getLong(columnIndexInitialDelay);
        long intervalDuration = cursor.getLong(columnIndexIntervalDuration);
        long flexDuration = cursor.getLong(columnIndexFlexDuration);
        // Counts stored as long are narrowed to int here and for the period, generation and
        // stop-reason fields below.
        int runAttemptCount = (int) cursor.getLong(columnIndexRunAttemptCount);
        BackoffPolicy backoffPolicy = WorkTypeConverters.intToBackoffPolicy((int) (cursor.getLong(columnIndexBackoffPolicy)));
        long backoffDelayDuration = cursor.getLong(columnIndexBackoffDelayDuration);
        long lastEnqueueTime = cursor.getLong(columnIndexLastEnqueueTime);
        long minimumRetentionDuration = cursor.getLong(columnIndexMinimumRetentionDuration);
        long scheduleRequestedAt = cursor.getLong(columnIndexScheduleRequestedAt);
        // Stored flags become booleans by testing against 0: 0 gives false, while 1 or any other
        // value gives true.
        boolean runInForeground = (int) cursor.getLong(columnIndexRunInForeground) != 0;
        OutOfQuotaPolicy outOfQuotaPolicy = WorkTypeConverters.intToOutOfQuotaPolicy((int) (cursor.getLong(columnIndexOutOfQuotaPolicy)));
        int periodCount = (int) cursor.getLong(columnIndexPeriodCount);
        int generation = (int) cursor.getLong(columnIndexGeneration);
        long nextScheduleTimeOverride = cursor.getLong(columnIndexNextScheduleTimeOverride);
        int nextScheduleTimeOverrideGeneration = (int) cursor.getLong(columnIndexNextScheduleTimeOverrideGeneration);
        int stopReason = (int) cursor.getLong(columnIndexStopReason);
        // trace_tag may be NULL and then stays null rather than becoming an empty string.
        String traceTag = cursor.isNull(columnIndexTraceTag) ? null : cursor.getText(columnIndexTraceTag);
        Integer interruptionsFlag = cursor.isNull(columnIndexBackoffOnSystemInterruptions) ? null : (int) cursor.getLong(columnIndexBackoffOnSystemInterruptions);
        // This three-state mapping keeps NULL as null, while 0 gives false and any other value,
        // such as 1, gives true.
        Boolean backoffOnSystemInterruptions = interruptionsFlag != null ? interruptionsFlag != 0 : null;
        NetworkType requiredNetworkType = WorkTypeConverters.intToNetworkType((int) (cursor.getLong(columnIndexRequiredNetworkType)));
        // The raw bytes are passed along as they are, with no decoding here.
        byte[] requiredNetworkRequest = cursor.getBlob(columnIndexRequiredNetworkRequest);
        boolean requiresCharging = (int) cursor.getLong(columnIndexRequiresCharging) != 0;
        boolean requiresDeviceIdle = (int) cursor.getLong(columnIndexRequiresDeviceIdle) != 0;
        boolean requiresBatteryNotLow = (int) cursor.getLong(columnIndexRequiresBatteryNotLow) != 0;
        boolean requiresStorageNotLow = (int) cursor.getLong(columnIndexRequiresStorageNotLow) != 0;
        long contentUpdateTriggerDelayMillis = cursor.getLong(columnIndexTriggerContentUpdateDelay);
        long contentUpdateTriggerMaxDelayMillis = cursor.getLong(columnIndexTriggerMaxContentDelay);
        // The trigger blob is decoded by WorkTypeConverters, so the stored format is decided
        // there.
        ContentUriTriggers contentUriTriggers = WorkTypeConverters.byteArrayToContentUriTriggers(cursor.getBlob(columnIndexContentUriTriggers));
        // Constraints are assembled from the cursor first, because the workSpec method
        // takes them as one object. The argument order here must match the constraints
        // method, since several neighbours share a type and a swap would still compile.
        Constraints constraints = constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentUpdateTriggerDelayMillis, contentUpdateTriggerMaxDelayMillis, contentUriTriggers);
        WorkSpec item = workSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions);
        result.add(item);
      }
      return result;
    }  finally {
      cursor.close();
    }
  }

  /**
   * This builds every WorkSpec exactly as getEnqueuedWorkSpecs does and differs only in its
   * WHERE clause. A column added to one mapping has to be added to the other, or the two lists
   * will disagree.
   */
  private final java.lang.Object getRunningWorkSpecs(java.lang.Object db) throws Exception {
    // Selects rows whose state code is 1. Unlike getEnqueuedWorkSpecs, it has no
    // schedule_requested_at filter, so rows with -1 there are included.
    String sql = "SELECT * FROM workspec WHERE state=1";
    DbCursor cursor = ((Database) db).query(sql);
    try {
      int columnIndexId = CursorHelper.getColumnIndex(cursor, "id");
      int columnIndexState = CursorHelper.getColumnIndex(cursor, "state");
      int columnIndexWorkerClassName = CursorHelper.getColumnIndex(cursor, "worker_class_name");
      int columnIndexInputMergerClassName = CursorHelper.getColumnIndex(cursor, "input_merger_class_name");
      int columnIndexInput = CursorHelper.getColumnIndex(cursor, "input");
      int columnIndexOutput = CursorHelper.getColumnIndex(cursor, "output");
      int columnIndexInitialDelay = CursorHelper.getColumnIndex(cursor, "initial_delay");
      int columnIndexIntervalDuration = CursorHelper.getColumnIndex(cursor, "interval_duration");
      int columnIndexFlexDuration = CursorHelper.getColumnIndex(cursor, "flex_duration");
      int columnIndexRunAttemptCount = CursorHelper.getColumnIndex(cursor, "run_attempt_count");
      int columnIndexBackoffPolicy = CursorHelper.getColumnIndex(cursor, "backoff_policy");
      int columnIndexBackoffDelayDuration = CursorHelper.getColumnIndex(cursor, "backoff_delay_duration");
      int columnIndexLastEnqueueTime = CursorHelper.getColumnIndex(cursor, "last_enqueue_time");
      int columnIndexMinimumRetentionDuration = CursorHelper.getColumnIndex(cursor, "minimum_retention_duration");
      int columnIndexScheduleRequestedAt = CursorHelper.getColumnIndex(cursor, "schedule_requested_at");
      int columnIndexRunInForeground = CursorHelper.getColumnIndex(cursor, "run_in_foreground");
      int columnIndexOutOfQuotaPolicy = CursorHelper.getColumnIndex(cursor, "out_of_quota_policy");
      int columnIndexPeriodCount = CursorHelper.getColumnIndex(cursor, "period_count");
      int columnIndexGeneration = CursorHelper.getColumnIndex(cursor, "generation");
      int columnIndexNextScheduleTimeOverride = CursorHelper.getColumnIndex(cursor, "next_schedule_time_override");
      int columnIndexNextScheduleTimeOverrideGeneration = CursorHelper.getColumnIndex(cursor, "next_schedule_time_override_generation");
      int columnIndexStopReason = CursorHelper.getColumnIndex(cursor, "stop_reason");
      int columnIndexTraceTag = CursorHelper.getColumnIndex(cursor, "trace_tag");
      int columnIndexBackoffOnSystemInterruptions = CursorHelper.getColumnIndex(cursor, "backoff_on_system_interruptions");
      int columnIndexRequiredNetworkType = CursorHelper.getColumnIndex(cursor, "required_network_type");
      int columnIndexRequiredNetworkRequest = CursorHelper.getColumnIndex(cursor, "required_network_request");
      int columnIndexRequiresCharging = CursorHelper.getColumnIndex(cursor, "requires_charging");
      int columnIndexRequiresDeviceIdle = CursorHelper.getColumnIndex(cursor, "requires_device_idle");
      int columnIndexRequiresBatteryNotLow = CursorHelper.getColumnIndex(cursor, "requires_battery_not_low");
      int columnIndexRequiresStorageNotLow = CursorHelper.getColumnIndex(cursor, "requires_storage_not_low");
      int columnIndexTriggerContentUpdateDelay = CursorHelper.getColumnIndex(cursor, "trigger_content_update_delay");
      int columnIndexTriggerMaxContentDelay = CursorHelper.getColumnIndex(cursor, "trigger_max_content_delay");
      int columnIndexContentUriTriggers = CursorHelper.getColumnIndex(cursor, "content_uri_triggers");
      // No matching rows gives an empty list, not null.
      ArrayList result = new ArrayList();
      while (cursor.moveToNext()) {
        String id = cursor.getText(columnIndexId);
        long temp = cursor.getLong(columnIndexState);
        WorkInfo.State state = WorkTypeConverters.intToState((int) (temp));
        String workerClassName = cursor.getText(columnIndexWorkerClassName);
        String inputMergerClassName = cursor.getText(columnIndexInputMergerClassName);
        byte[] blob = cursor.getBlob(columnIndexInput);
        Data input = Data.fromByteArray(blob);
        Data output = Data.fromByteArray(cursor.getBlob(columnIndexOutput));
        long initialDelay = cursor.getLong(columnIndexInitialDelay);
        long intervalDuration = cursor.getLong(columnIndexIntervalDuration);
        long flexDuration = cursor.getLong(columnIndexFlexDuration);
        int runAttemptCount = (int) cursor.getLong(columnIndexRunAttemptCount);
        BackoffPolicy backoffPolicy = WorkTypeConverters.intToBackoffPolicy((int) (cursor.getLong(columnIndexBackoffPolicy)));
        long backoffDelayDuration = cursor.getLong(columnIndexBackoffDelayDuration);
        long lastEnqueueTime = cursor.getLong(columnIndexLastEnqueueTime);
        long minimumRetentionDuration = cursor.getLong(columnIndexMinimumRetentionDuration);
        long scheduleRequestedAt = cursor.getLong(columnIndexScheduleRequestedAt);
        boolean runInForeground = (int) cursor.getLong(columnIndexRunInForeground) != 0;
        OutOfQuotaPolicy outOfQuotaPolicy = WorkTypeConverters.intToOutOfQuotaPolicy((int) (cursor.getLong(columnIndexOutOfQuotaPolicy)));
        int periodCount = (int) cursor.getLong(columnIndexPeriodCount);
        int generation = (int) cursor.getLong(columnIndexGeneration);
        long nextScheduleTimeOverride = cursor.getLong(columnIndexNextScheduleTimeOverride);
        int nextScheduleTimeOverrideGeneration = (int) cursor.getLong(columnIndexNextScheduleTimeOverrideGeneration);
        int stopReason = (int) cursor.getLong(columnIndexStopReason);
        // traceTag and the interruptions flag keep NULL as null, exactly as in
        // getEnqueuedWorkSpecs.
        String traceTag = cursor.isNull(columnIndexTraceTag) ? null : cursor.getText(columnIndexTraceTag);
        Integer interruptionsFlag = cursor.isNull(columnIndexBackoffOnSystemInterruptions) ? null : (int) cursor.getLong(columnIndexBackoffOnSystemInterruptions);
        Boolean backoffOnSystemInterruptions = interruptionsFlag != null ? interruptionsFlag != 0 : null;
        NetworkType requiredNetworkType = WorkTypeConverters.intToNetworkType((int) (cursor.getLong(columnIndexRequiredNetworkType)));
        byte[] requiredNetworkRequest = cursor.getBlob(columnIndexRequiredNetworkRequest);
        boolean requiresCharging = (int) cursor.getLong(columnIndexRequiresCharging) != 0;
        boolean requiresDeviceIdle = (int) cursor.getLong(columnIndexRequiresDeviceIdle) != 0;
        boolean requiresBatteryNotLow = (int) cursor.getLong(columnIndexRequiresBatteryNotLow) != 0;
        boolean requiresStorageNotLow = (int) cursor.getLong(columnIndexRequiresStorageNotLow) != 0;
        long contentUpdateTriggerDelayMillis = cursor.getLong(columnIndexTriggerContentUpdateDelay);
        long contentUpdateTriggerMaxDelayMillis = cursor.getLong(columnIndexTriggerMaxContentDelay);
        ContentUriTriggers contentUriTriggers = WorkTypeConverters.byteArrayToContentUriTriggers(cursor.getBlob(columnIndexContentUriTriggers));
        // Argument order must match the constraints signature, as in the enqueued query.
        Constraints constraints = constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentUpdateTriggerDelayMillis, contentUpdateTriggerMaxDelayMillis, contentUriTriggers);
        WorkSpec item = workSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions);
        result.add(item);
      }
      return result;
    }  finally {
      cursor.close();
    }
  }

  /**
   * The cursor is owned by the caller and is neither closed nor reset. Reading starts from its
   * current position and ends at its last row. Each value comes from column 0 and is narrowed from
   * long to int. For example, rows 7, 8 and 9 give the list [7, 8, 9], and a cursor already at its
   * end gives an empty list.
   */
  private java.lang.Object getIntList(java.lang.Object _stmt) throws Exception {
    DbCursor cursor = (DbCursor) _stmt;
    final ArrayList<Integer> _tmp = new ArrayList<Integer>();
    while (cursor.moveToNext()) {
      final int _tmp_1;
      _tmp_1 = (int) (cursor.getLong(0));
      _tmp.add(_tmp_1);
    }
    return _tmp;
  }

  /**
   * Any node that is not a NavGraph, including null, yields null.
   */
  private static NavGraph asNavGraph(final NavDestination node) {
    return node instanceof NavGraph ? (NavGraph) node : null;
  }

  /**
   * Builds the text key, then " : ", then the value. An Object[] value is expanded: key "ids" with
   * {"a", "b"} gives "ids : [a, b]". A primitive array such as int[] is not an Object[], so it is
   * appended through its default toString. A null key or value is appended as "null", and a null
   * entry throws NullPointerException.
   */
  private static Object formatEntry(Map.Entry<String, ?> entry) {
    String key = entry.getKey();
    Object value = entry.getValue();
    StringBuilder builder = new StringBuilder();
    builder.append(key);
    builder.append(" : ");
    // The check also matches arrays of any reference type, such as String[] or Integer[], because
    // they are all Object[] subtypes.
    if (value instanceof Object[]) {
      value = Arrays.toString((Object[]) value);
    }
    builder.append(value);
    return builder.toString();
  }

  /**
   * Each call returns a new factory, so callers never share one instance.
   */
  private static Object createDefaultFactory() {
    return new ViewModelProvider.NewInstanceFactory();
  }

  /**
   * The handle is passed on as it is. A new StateHandleViewModel is created on every call.
   */
  private static Object createStateHandleViewModel(final SavedStateHandle handle) {
    return new StateHandleViewModel(handle);
  }

  /**
   * Removes exactly one wrapper layer. If the base context is itself a ContextWrapper, that inner
   * wrapper is returned as it is. Anything that is not a ContextWrapper, including null, gives
   * null rather than the input.
   */
  private static Context unwrapBaseContext(final Context c) {
    if (!(c instanceof ContextWrapper)) {
      return null;
    }
    return ((ContextWrapper) c).getBaseContext();
  }

  private static Object createResultHolder() {
    return new ResultHolder();
  }

  // The parent, but only when this destination is the parent's start destination.
  private static NavGraph parentIfStartDestination(final NavDestination destination) {
    // A destination with no parent gives null. For example, a parent whose start destination id is
    // 5 is returned for a destination with id 5 and not for one with id 7.
    NavGraph parent = destination.getParent();
    // The parent null check comes first, so getStartDestination is never called on a null parent.
    return parent != null && parent.getStartDestination() == destination.getId() ? parent : null;
  }

  /**
   * Only a NavGraph has a start node; any other destination yields null. The lookup uses
   * the graph's own start destination id.
   */
  private static NavDestination startNode(final NavDestination destination) {
    // A null destination fails the instanceof test and reaches the final return null.
    if (destination instanceof NavGraph) {
      NavGraph group = (NavGraph) destination;
      // The id passed to findNode is read from the same graph, so the lookup always uses that
      // graph's own start id.
      return group.findNode(group.getStartDestination());
    }
    return null;
  }

  /**
   * getParent returns a ViewParent, which may be null or a non-View such as the top of a window
   * hierarchy. Both cases give null rather than a failed cast.
   */
  private static View parentView(final View view) {
    final ViewParent parent = view.getParent();
    return parent instanceof View ? (View) parent : null;
  }

  /**
   * The tag may hold the controller directly or through a WeakReference. A cleared reference, a
   * missing tag or a tag of any other type yields null. A WeakReference that holds something other
   * than a NavController throws ClassCastException.
   */
  private static NavController navControllerFromTag(final View view) {
    // The tag is read under a single fixed resource id, so only a controller stored under that
    // same id is found.
    final Object viewTag = view.getTag(R.id.nav_controller_view_tag);
    // The WeakReference check runs first. A reference whose target has been collected returns null
    // from get, so the result is null.
    final NavController navController = viewTag instanceof WeakReference
            ? (NavController) ((WeakReference) viewTag).get()
            : viewTag instanceof NavController ? (NavController) viewTag : null;
    return navController;
  }

  // WorkManager 2.7.1 has no constructor taking every workspec column, so the constraints and
  // the spec are filled field by field. Columns of later WorkManager versions (network request,
  // period count, generation, schedule override, stop reason, trace tag, backoff on system
  // interruptions) have no field there and are dropped.
  private static Constraints constraints(byte[] requiredNetworkRequest, NetworkType requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentUpdateTriggerDelayMillis, long contentUpdateTriggerMaxDelayMillis, ContentUriTriggers contentUriTriggers) {
    // Fields are set one by one on a new Constraints object. The requiredNetworkRequest bytes are
    // accepted to keep the call shape, but no setter here stores them.
    Constraints constraints = new Constraints();
    constraints.setRequiredNetworkType(requiredNetworkType);
    constraints.setRequiresCharging(requiresCharging);
    constraints.setRequiresDeviceIdle(requiresDeviceIdle);
    constraints.setRequiresBatteryNotLow(requiresBatteryNotLow);
    constraints.setRequiresStorageNotLow(requiresStorageNotLow);
    // Both content trigger delays are passed in milliseconds, as read from the cursor.
    constraints.setTriggerContentUpdateDelay(contentUpdateTriggerDelayMillis);
    constraints.setTriggerMaxContentDelay(contentUpdateTriggerMaxDelayMillis);
    constraints.setContentUriTriggers(contentUriTriggers);
    return constraints;
  }

  private static WorkSpec workSpec(String id, WorkInfo.State state, String workerClassName, String inputMergerClassName, Data input, Data output, long initialDelay, long intervalDuration, long flexDuration, Constraints constraints, int runAttemptCount, BackoffPolicy backoffPolicy, long backoffDelayDuration, long lastEnqueueTime, long minimumRetentionDuration, long scheduleRequestedAt, boolean runInForeground, OutOfQuotaPolicy outOfQuotaPolicy, int periodCount, int generation, long nextScheduleTimeOverride, int nextScheduleTimeOverrideGeneration, int stopReason, String traceTag, Boolean backoffOnSystemInterruptions) {
    // The id and worker class name go into the constructor; the other stored fields are assigned
    // afterwards.
    WorkSpec spec = new WorkSpec(id, workerClassName);
    spec.state = state;
    spec.inputMergerClassName = inputMergerClassName;
    spec.input = input;
    spec.output = output;
    spec.initialDelay = initialDelay;
    spec.intervalDuration = intervalDuration;
    spec.flexDuration = flexDuration;
    spec.constraints = constraints;
    spec.runAttemptCount = runAttemptCount;
    spec.backoffPolicy = backoffPolicy;
    spec.backoffDelayDuration = backoffDelayDuration;
    // The last_enqueue_time column is stored in periodStartTime, so the two names describe the
    // same value.
    spec.periodStartTime = lastEnqueueTime;
    spec.minimumRetentionDuration = minimumRetentionDuration;
    spec.scheduleRequestedAt = scheduleRequestedAt;
    // The run_in_foreground flag is stored in the expedited field.
    spec.expedited = runInForeground;
    spec.outOfQuotaPolicy = outOfQuotaPolicy;
    return spec;
  }

  // Rethrows any throwable unchecked, so invoke need not declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is erased, so this cast is not checked at run time. The original throwable, checked or
    // not, is thrown unchanged. The declared RuntimeException is never returned; it only lets
    // invoke write throw rethrow(thrown) so the compiler sees that the branch ends.
    throw (T) thrown;
  }

  // Selects which operation invoke performs.
  public final int caseId;
}
