package unnamed;

import java.util.ArrayList;

/**
 * What one PDF report shows (ReportGenerationTask builds it, EcgReportUtils draws it): the
 * recording (samples in microvolts, rate, start), the result and its AI sections, the chart
 * options, the patient line and the device/app source line.
 */
public final class ReportData {
    /** Session id, read as the recording's start when it is "ecg_<epoch ms>". */
    public final String measuredAt;
    /** Start time in epoch milliseconds, used when measuredAt is not a time. */
    public final long measuredZone;
    public final int sampleRate;
    public final int[] samples;
    public final String rhythmLabel;
    /** EcgSection list, its bounds counted at sectionSampleRate. */
    public final ArrayList sections;
    public final int sectionSampleRate;
    public final boolean aiColor;
    public final boolean showTimeMarkers;
    /** Smoothing: 0 none, 1 low (35 Hz), 2 high (25 Hz). */
    public final int filterMode;
    /** The heart-rate line. */
    public final String detailLine;
    /** Full name, or initials when redactPatient. */
    public final String patientName;
    /** Localized sex. */
    public final String patientInfo;
    /** yyyy-MM-dd. */
    public final String birthDate;
    public final String manufacturer;
    public final String model;
    public final String sourceDetail;
    public final boolean redactPatient;

    public ReportData(String measuredAt, long measuredZone, int sampleRate, int[] samples, String rhythmLabel,
                      ArrayList sections, int sectionSampleRate, boolean aiColor, boolean showTimeMarkers,
                      int filterMode, String detailLine, String patientName, String patientInfo, String birthDate,
                      String manufacturer, String model, String sourceDetail, boolean redactPatient) {
        this.measuredAt = measuredAt;
        this.measuredZone = measuredZone;
        this.sampleRate = sampleRate;
        this.samples = samples;
        this.rhythmLabel = rhythmLabel;
        this.sections = sections;
        this.sectionSampleRate = sectionSampleRate;
        this.aiColor = aiColor;
        this.showTimeMarkers = showTimeMarkers;
        this.filterMode = filterMode;
        this.detailLine = detailLine;
        this.patientName = patientName;
        this.patientInfo = patientInfo;
        this.birthDate = birthDate;
        this.manufacturer = manufacturer;
        this.model = model;
        this.sourceDetail = sourceDetail;
        this.redactPatient = redactPatient;
    }
}
