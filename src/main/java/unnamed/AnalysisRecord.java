/*
 * Maps one ecg_analysis row to Java fields for Room and holds no logic. Boxed fields such as
 * Integer or Float can hold null, so a missing measurement is stored as null rather than zero.
 * Primitive fields always hold a number.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One analysed ECG recording: a row of table ecg_analysis, keyed by the recording's session id.
 * The field names are the column names.
 */
@Entity(tableName = "ecg_analysis")
public class AnalysisRecord {
    /**
     * The session id is the primary key, so no two rows can share the same id.
     */
    @PrimaryKey
    public String sessionId;
    public long profileId;
    public String notes;
    public String filePath;
    public long fileMtime;
    public String fileSha1;
    public long fileSize;
    public String wrist;
    public Integer signFactor;
    public Boolean polarityNormalized;
    public long tsStart;
    public int srHz;
    public int nSamples;
    public float durationSec;
    public Float hrMedian;
    public Float hrCoveragePct;
    public Integer hrMin;
    public Integer hrMax;
    public String hrBand;
    public String hrBandCode;
    public Float usablePct;
    public Float noisePct;
    public Float flatlinePct;
    public String qualityBand;
    public String ecgTrace;
    public String aiLabel;
    public String aiCode;
    public String aiConf;
    public String aiGateResult;
    public int aiConfPerc;
    public Float aiTop;
    public Float aiSecond;
    public Float aiMargin;
    public Integer resampledFs;
    public Integer bestWinStartMs;
    public String aiModelVer;
    public String filtersVer;
    public String probsJson;
    public String sectionsJson;
    public long analyzedAt;
}
