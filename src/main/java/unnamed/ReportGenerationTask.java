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
    public final boolean includeDetails;
    public final boolean requestedLayout;

    public ReportGenerationTask(EcgReportPreviewActivity activity, String languageTag, float[] samples, boolean includeDetails, boolean requestedLayout) {
        this.activity = activity;
        this.languageTag = languageTag;
        this.samples = samples;
        this.includeDetails = includeDetails;
        this.requestedLayout = requestedLayout;
    }

    @Override
    public final void run() {
        EcgReportPreviewActivity activity = this.activity;
        String lang = languageTag;
        boolean requestedView = includeDetails;
        boolean requestedLayout = this.requestedLayout;
        try {
            RecordingData result = activity.recording;
            if (result == null || result.session == null) {
                throw new IllegalStateException("ECG session is not loaded");
            }
            Locale targetLocale = Locale.forLanguageTag(lang);
            Configuration config = new Configuration(activity.getResources().getConfiguration());
            config.setLocale(targetLocale);
            config.setLayoutDirection(targetLocale);
            Context localizedContext = activity.createConfigurationContext(config);
            String languageLabel = EcgReportPreviewActivity.languageOf(lang);
            String name;
            if (activity.sessionId == null || activity.sessionId.isEmpty()) {
                name = "session_" + activity.recording.session.startTime;
            } else {
                name = activity.sessionId;
            }
            String sessionName = name;

            long sessionTime = activity.recording.session.startTime;
            int frameRate = activity.recording.session.sampleRate;

            int[] samples16;
            if (samples == null) {
                samples16 = new int[0];
            } else {
                samples16 = new int[samples.length];
                for (int i = 0; i < samples.length; i++) {
                    samples16[i] = Math.round(samples[i] * 1000);
                }
            }
            int frameRateInt = Math.max(1, frameRate);

            String lastLabel;
            if (activity.aiCode != null && !activity.aiCode.trim().isEmpty()) {
                lastLabel = AnalysisTextFormatter.format(localizedContext, activity.aiCode);
            } else {
                lastLabel = activity.aiLabel == null ? "" : activity.aiLabel;
            }
            String previewText = lastLabel;

            String[] sourceTags = activity.heartRate == null ? null : activity.heartRate.split(",");
            String sourceLabels = CursorHelper.formatHeartRates(localizedContext, sourceTags);
            ArrayList reportEntries = activity.scaledSections;
            boolean summaryRequested = activity.showMarkers;
            int lastAccuracyProfile = activity.smoothingLevel;
            String uploadedDocumentContentLabel = activity.formatPatientName(requestedLayout);
            String sexKey = EcgReportPreviewActivity.trimOrEmpty(activity.gender);
            String upperCase = sexKey.toUpperCase(Locale.US);
            String lastSessionName = switch (upperCase) {
                case "MALE" -> localizedContext.getString(R.string.male);
                case "FEMALE" -> localizedContext.getString(R.string.female);
                case "OTHER" -> localizedContext.getString(R.string.other_prefer_not_to_say);
                default -> localizedContext.getString(R.string.common_unknown);
            };
            String patientSex = lastSessionName;
            String patientName = activity.dob;
            String lastRecordingTime = activity.deviceSerial;
            String patientDeviceModel = activity.deviceModel;

            String versionName;
            try {
                versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (Exception e) {
                versionName = "";
            }
            String appVersion = versionName;
            ReportData reportData = new ReportData(sessionName, sessionTime, frameRate, samples16,
                    previewText, reportEntries, frameRateInt,
                    requestedView, summaryRequested, lastAccuracyProfile, sourceLabels,
                    uploadedDocumentContentLabel, patientSex, patientName, patientDeviceModel,
                    lastRecordingTime, appVersion, requestedLayout);
            TaggedResult result2 = EcgReportUtils.exportEcgPdf(localizedContext,
                    EcgReportPreviewActivity.buildFileName(activity.recording, requestedView, requestedLayout, activity.portrait, activity.showMarkers, activity.smoothingLevel, localizedContext, languageLabel),
                    reportData,
                    !activity.portrait ? 2 : 1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.onReportReady(result2);
            }
        });

        } catch (Exception ex) {
            ex.printStackTrace();
            Exception exception = ex;
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.onReportFailed(exception);
                }
            });
        }
    }
}
