package unnamed;

import java.util.List;

/**
 * What EcgAnalysis.analyzeRecording computes for one recording file, under the column names of
 * the ecg_analysis row it becomes (see AnalysisRecord); sections are stored through SampleEncoder.
 */
public final class AnalysisResult {
    public String sessionId;
    public String filePath;
    public long fileMtime;
    public String fileSha1;
    public long fileSize;
    public long tsStart;
    public Integer srHz;
    public int nSamples;
    public float durationSec;

    public int[] rPeaks;
    public Float hrMedian;
    public Float hrCoveragePct;
    public Integer hrMin;
    public Integer hrMax;
    public String hrBand;
    public String hrBandCode;

    public Float usablePct;
    public Float noisePct;
    public Float flatlinePct;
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
    public List<EcgSection> sections;
    public long analyzedAt;
}
