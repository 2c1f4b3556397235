/*
 * Builds an ECG PDF report from the data loaded in an EcgReportPreviewActivity and hands the
 * result back to that activity through runOnUiThread. It first creates a context localised to the
 * requested language tag, then converts the samples and resolves the rhythm, heart-rate, patient
 * and device fields. It packs them into a ReportData and passes that to
 * EcgReportUtils.exportEcgPdf with a generated file name. Any exception thrown in the try block is
 * printed and delivered to onReportFailed instead of onReportReady.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgReportPreviewActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class ReportGenerationTask implements Runnable {
    public final EcgReportPreviewActivity activity;
    public final String languageTag;
    public final float[] samples;
    public final boolean aiColor;
    public final boolean hideName;

    public ReportGenerationTask(EcgReportPreviewActivity activity, String languageTag, float[] samples, boolean aiColor, boolean hideName) {
        this.activity = activity;
        this.languageTag = languageTag;
        this.samples = samples;
        this.aiColor = aiColor;
        this.hideName = hideName;
    }

    @Override
    public final void run() {
        EcgReportPreviewActivity activity = this.activity;
        String lang = languageTag;
        try {
            RecordingData result = activity.recording;
            // A missing recording or session is an error, and the catch block below routes it to
            // onReportFailed.
            if (result == null || result.session == null) {
                throw new IllegalStateException("ECG session is not loaded");
            }
            Locale targetLocale = Locale.forLanguageTag(lang);
            // Works on a copy of the activity's configuration, so strings resolved through
            // localizedContext use the target language and layout direction while the activity
            // keeps its own settings.
            Configuration config = new Configuration(activity.getResources().getConfiguration());
            config.setLocale(targetLocale);
            config.setLayoutDirection(targetLocale);
            Context localizedContext = activity.createConfigurationContext(config);
            String languageLabel = EcgReportPreviewActivity.languageOf(lang);
            String sessionName;
            // A null or empty sessionId falls back to the start time, for example "session_12345".
            if (activity.sessionId == null || activity.sessionId.isEmpty()) {
                sessionName = "session_" + activity.recording.session.startTime;
            } else {
                sessionName = activity.sessionId;
            }

            long sessionTime = activity.recording.session.startTime;
            int sampleRate = activity.recording.session.sampleRate;

            int[] samples16;
            // A null sample array becomes an empty one rather than failing.
            if (samples == null) {
                samples16 = new int[0];
            } else {
                samples16 = new int[samples.length];
                for (int i = 0; i < samples.length; i++) {
                    // Scales by 1000 and rounds to the nearest int, so 0.8125f becomes 812.5 and
                    // then 813.
                    samples16[i] = Math.round(samples[i] * 1000);
                }
            }
            // Clamped to at least 1, so a rate of 0 or -5 becomes 1 here while sampleRate itself
            // is passed unchanged.
            int sectionSampleRate = Math.max(1, sampleRate);

            String rhythmLabel;
            // A non-blank aiCode takes priority and is formatted in the target language; otherwise
            // aiLabel is used as-is, and null becomes an empty string.
            if (activity.aiCode != null && !activity.aiCode.trim().isEmpty()) {
                rhythmLabel = AnalysisTextFormatter.format(localizedContext, activity.aiCode);
            } else {
                rhythmLabel = activity.aiLabel == null ? "" : activity.aiLabel;
            }

            // "72,80" splits into ["72", "80"]; a null heart rate stays null when it is passed to
            // the formatter.
            String[] heartRates = activity.heartRate == null ? null : activity.heartRate.split(",");
            String heartRateLine = CursorHelper.formatHeartRates(localizedContext, heartRates);
            ArrayList reportEntries = activity.scaledSections;
            boolean showMarkers = activity.showMarkers;
            int smoothingLevel = activity.smoothingLevel;
            String patientName = activity.formatPatientName(hideName);
            String sexKey = EcgReportPreviewActivity.trimOrEmpty(activity.gender);
            // Upper-casing with Locale.US keeps the match independent of the device locale, so
            // "female" maps to the female string and any unlisted value, including empty, maps to
            // unknown.
            String upperCase = sexKey.toUpperCase(Locale.US);
            String patientSex = switch (upperCase) {
                case "MALE" -> localizedContext.getString(R.string.male);
                case "FEMALE" -> localizedContext.getString(R.string.female);
                case "OTHER" -> localizedContext.getString(R.string.other_prefer_not_to_say);
                default -> localizedContext.getString(R.string.common_unknown);
            };
            String birthDate = activity.dob;
            String deviceSerial = activity.deviceSerial;
            String deviceModel = activity.deviceModel;

            String appVersion;
            // A failed version lookup leaves an empty version rather than aborting the report.
            try {
                appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (Exception e) {
                appVersion = "";
            }
            ReportData reportData = new ReportData(sessionName, sessionTime, sampleRate, samples16,
                    rhythmLabel, reportEntries, sectionSampleRate,
                    aiColor, showMarkers, smoothingLevel, heartRateLine,
                    patientName, patientSex, birthDate, deviceModel,
                    deviceSerial, appVersion, hideName);
            // The last argument is 1 for portrait and 2 otherwise.
            TaggedResult result2 = EcgReportUtils.exportEcgPdf(localizedContext,
                    EcgReportPreviewActivity.buildFileName(activity.recording, aiColor, hideName, activity.portrait, activity.showMarkers, activity.smoothingLevel, localizedContext, languageLabel),
                    reportData,
                    !activity.portrait ? 2 : 1);
        // The result is delivered on the UI thread, because onReportReady is called from the
        // activity's UI side.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.onReportReady(result2);
            }
        });

        } catch (Exception ex) {
            // The exception is logged first, then the same exception object is passed to
            // onReportFailed on the UI thread.
            ex.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.onReportFailed(ex);
                }
            });
        }
    }
}
