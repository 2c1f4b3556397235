/*
 * Runs ECG analysis in the background through WorkManager. enqueueAnalysis schedules a one-time
 * job for one file, and doWork analyzes either that file or, when no path is given, every file in
 * the app's ecg_inbox directory that passes the filter. For each file it derives a session id from
 * the name and skips files whose stored time and size still match, unless forced. Otherwise it
 * analyzes the file with a model built from saved preferences and upserts a row that keeps the
 * session's earlier profile and notes. Each stored result then bumps a shared-preferences counter,
 * posts a notification when allowed, is broadcast, and triggers a cleanup message to connected
 * wearable nodes.
 */
package com.renbeza.wellness.companion.workers;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AnalysisRecord;
import unnamed.AnalysisResult;
import unnamed.AnalysisTextFormatter;
import unnamed.AiEcgModel;
import unnamed.BackupUtils;
import unnamed.WearableClients;
import unnamed.EcgAnalysis;
import unnamed.EcgSignalUtils;
import unnamed.EntityInserter;
import unnamed.Failures;
import unnamed.FilenameFilterFactory;
import unnamed.Importer;
import unnamed.ModelConfig;
import unnamed.NotificationAction;
import unnamed.NotificationBuilder;
import unnamed.ParsedAnalysis;
import unnamed.PreferenceStore;
import unnamed.RequestData;
import unnamed.ResultThrower;
import unnamed.SampleEncoder;
import unnamed.WearableApiClient;

public class EcgAnalyzeWorker extends Worker {

    /** One id for all result notifications; the session id tag tells them apart. */
    public static final int NOTIFICATION_ID = 1;

    /**
     * WorkManager creates the worker itself through this two-argument constructor, so the
     * signature must stay as it is.
     */
    public EcgAnalyzeWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The unique work name depends only on the file name, so same-named files in different
     * directories share one slot. KEEP drops a second ordinary request while one is pending; a
     * forceCheck request replaces the pending one, so it is not lost.
     */
    public static void enqueueAnalysis(Context context, File file, boolean forceCheck) {
        // For example, /data/files/ecg_1700.csv.gz gives the unique name
        // ecg_analyze_ecg_1700.csv.gz.
        String uniqueName = "ecg_analyze_" + file.getName();
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        // The keys "file" and "forceCheck" must match the ones doWork reads. The absolute path
        // lets doWork rebuild the File without depending on a working directory.
        values.put("file", file.getAbsolutePath());
        values.put("forceCheck", forceCheck);
        Data input = new Data(values);
        Importer.toByteArray(input);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(EcgAnalyzeWorker.class);
        builder.setInputData(input);
        // Every request from this method carries the tag "ecg_analyze", so all of them can be
        // looked up or cancelled as a group.
        builder.addTag("ecg_analyze");
        OneTimeWorkRequest request = builder.build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork(uniqueName, forceCheck ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, request);
    }

    @Override
    public final Result doWork() {
        Data input = getInputData();
        Context context = getApplicationContext();

        AiEcgModel model = null;
        try {
            // Input: a single file path, or none to scan the inbox.
            Object fileValue = input.getKeyValueMap().get("file");
            // A missing or non-string value counts as no path, which selects the inbox scan below.
            String filename = fileValue instanceof String ? (String) fileValue : null;
            Object forceValue = input.getKeyValueMap().get("forceCheck");
            // A missing or non-Boolean value defaults to false, so only an explicit true forces
            // reanalysis.
            boolean forceCheck = (Boolean) (forceValue instanceof Boolean ? forceValue : Boolean.FALSE);

            List<File> files = new ArrayList<>();
            File dir = new File(context.getFilesDir(), "ecg_inbox");
            if (filename != null && !filename.isEmpty()) {
                File f = new File(filename);
                // A given path that no longer exists leaves the list empty, and the inbox is then
                // not scanned at all.
                if (f.exists()) files.add(f);
            } else if (dir.exists()) {
                File[] names = dir.listFiles(new FilenameFilterFactory(2));
                // listFiles returns null when the directory cannot be read, and that case also
                // leaves the list empty.
                if (names != null) files.addAll(Arrays.asList(names));
            } else {
                dir.getAbsolutePath();
            }

            // Having nothing to analyze is reported as success, so WorkManager does not retry the
            // job.
            if (files.isEmpty()) return Result.success();

            PreferenceStore savedPrefs = new PreferenceStore(context);
            ModelConfig config = EcgSignalUtils.resolveEcgModel(context, savedPrefs);
            ParsedAnalysis analysis = null;
            AppDb database = BackupUtils.getDatabase(context);
            // One model is shared by all files in this run and is closed in the finally block.
            model = new AiEcgModel(context, config);
            // Optional; the analysis runs without it when it cannot be loaded.
            try {
                String filterChainString = model.filterAsset;
                analysis = ParsedAnalysis.loadFromAssets(context.getAssets(), filterChainString);
            } catch (Exception ignored) {}

            for (File candidate : files) {
                try {
                    String candidateName = candidate.getName();
                    // The .csv.gz suffix is tested first, because stripping only .gz would leave
                    // .csv behind. For example, ecg_1700.csv.gz and ecg_1700.gz both give
                    // ecg_1700, while data.csv.gz has no ecg_ prefix and stays whole.
                    String sessionId = candidateName.startsWith("ecg_") && candidateName.endsWith(".csv.gz")
                            ? candidateName.substring(0, candidateName.length() - ".csv.gz".length())
                            :  candidateName.startsWith("ecg_") && candidateName.endsWith(".gz")
                                    ? candidateName.substring(0, candidateName.length() - ".gz".length())
                                    : candidateName;
                    AnalysisRecord existing = database.getEcgDao().findByName(sessionId);
                    long lastModified = candidate.lastModified();
                    // Unchanged files are skipped unless a check is forced.
                    if (existing != null && existing.fileMtime == lastModified
                            && existing.fileSize == candidate.length() && !forceCheck) continue;

                    // With no stored row, the notes default to "" and the profile to 0 (main profile).
                    String existingNotes = existing != null ? existing.notes : "";
                    long existingProfileId = existing != null ? existing.profileId : 0L;

                    //The computation takes place here.
                    AnalysisResult result = EcgAnalysis.analyzeRecording(candidate, Importer.decompress(Importer.readBytes(candidate)), model, analysis, context);

                    //We store the result.
                    AnalysisRecord record = new AnalysisRecord();
                    // The stored session id comes from the result rather than from the file name,
                    // so it can differ from sessionId above; the second lookup below uses this
                    // value.
                    record.sessionId = result.sessionId;
                    record.filePath = result.filePath;
                    record.fileMtime = result.fileMtime;
                    record.fileSha1 = result.fileSha1;
                    record.fileSize = result.fileSize;
                    record.tsStart = result.tsStart;
                    record.durationSec = result.durationSec;
                    record.nSamples = result.nSamples;
                    record.srHz = result.srHz;
                    // These fields are written as null on every analysis, forced or not.
                    record.wrist = null;
                    record.signFactor = null;
                    record.polarityNormalized = null;
                    record.hrMedian = result.hrMedian;
                    record.hrCoveragePct = result.hrCoveragePct;
                    record.hrMin = result.hrMin;
                    record.hrMax = result.hrMax;
                    record.hrBand = result.hrBand;
                    record.hrBandCode = result.hrBandCode;
                    record.usablePct = result.usablePct;
                    record.noisePct = result.noisePct;
                    record.flatlinePct = result.flatlinePct;
                    // The quality band is computed here from the usable and noise shares rather
                    // than taken from the result.
                    record.qualityBand = EcgSignalUtils.bandForScores(result.usablePct, result.noisePct);
                    record.ecgTrace = result.ecgTrace;
                    record.aiLabel = result.aiLabel;
                    record.aiCode = result.aiCode;
                    record.aiConf = result.aiConf;
                    record.aiGateResult = result.aiGateResult;
                    record.aiConfPerc = result.aiConfPerc;
                    record.aiTop = result.aiTop;
                    record.aiSecond = result.aiSecond;
                    record.aiMargin = result.aiMargin;
                    record.resampledFs = result.resampledFs;
                    record.bestWinStartMs = result.bestWinStartMs;
                    record.aiModelVer = result.aiModelVer;
                    record.filtersVer = result.filtersVer;
                    record.probsJson = result.probsJson;
                    // A section rate of 0 or below is encoded as 1.
                    record.sectionsJson = SampleEncoder.encode(Math.max(1, record.resampledFs), result.sections);
                    record.analyzedAt = result.analyzedAt;

                    // Keep the stored profile and notes of the session, if any.
                    AnalysisRecord storedRecord = database.getEcgDao().findByName(result.sessionId);
                    record.profileId = storedRecord != null ? storedRecord.profileId : existingProfileId;
                    record.notes = storedRecord != null && storedRecord.notes != null
                            ? storedRecord.notes
                            : existingNotes;
                    // The row is written before the counter, the notification and the broadcast,
                    // so a failure in any of those still leaves it stored.
                    database.getEcgDao().upsert(record);

                    // Count the analyses for the ECG prompt
                    SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    // A missing key counts as 0, so the first analysis stores 1. Forced rechecks
                    // are counted too.
                    int newCount = sharedPreferences.getInt("ecgPromptCount", 0) + 1;
                    sharedPreferences.edit().putInt("ecgPromptCount", newCount).apply();

                    //Show the notification (if permitted).
                    boolean granted = Build.VERSION.SDK_INT < 33
                            || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
                    if (granted) showNotification(record, candidate);

                    // The last argument is true for ordinary runs and false for forced rechecks.
                    EntityInserter.broadcastRecordResult(context.getApplicationContext(), record, !forceCheck);
                    // The cleanup message uses the name-derived session id and is reached only
                    // after every earlier step for this file has succeeded.
                    sendCleanupMessage(sessionId);
                } catch (Throwable ex) {
                    // Any Throwable from this file, Errors included, is swallowed, so the loop
                    // goes on with the next file.
                    candidate.getName();
                }
            }

            // Success is reported even if some files failed individually.
            return Result.success();
        } catch (Throwable ex) {
            // Only errors outside the per-file loop land here, such as setting up the database or
            // the model. Result.failure ends the job without a retry.
            return Result.failure();
        } finally {
            if (model != null) {
                // Errors from close are ignored, so they cannot replace the result already being
                // returned.
                try { model.close(); } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Posts one notification per session, tagged with the session id under the shared
     * NOTIFICATION_ID, so a later result for the same session replaces the earlier notification.
     */
    public final void showNotification(AnalysisRecord record, File file) {
        Context context = getApplicationContext();
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(
                "ecg",
                context.getString(R.string.notification_channel_ecg_analysis),
                NotificationManager.IMPORTANCE_DEFAULT
        );
        // Creating a channel whose id already exists does not create a second one, so calling this
        // on every notification is harmless.
        manager.createNotificationChannel(channel);

        String title = EntityInserter.formatTimestamp(record.sessionId, String.valueOf(record.tsStart));
        String hrPart = "";
        // The heart-rate part stays empty when there is no median. Any error while formatting it
        // also empties it, so the notification is still posted.
        try {
            if (record.hrMedian != null) {
                String band = "";
                if (record.hrBandCode != null) {
                    // Unknown codes map to "", which selects the format without a band below.
                    band = switch (record.hrBandCode) {
                        case "BRADYCARDIA" -> context.getString(R.string.hr_band_bradycardia);
                        case "TACHYCARDIA" -> context.getString(R.string.hr_band_tachycardia);
                        case "NORMAL" -> context.getString(R.string.hr_band_normal);
                        default -> "";
                    };
                }
                // For example, a median of 72.6 with code NORMAL uses the band format with 73 and
                // the normal band text.
                if (!band.trim().isEmpty()) {
                    hrPart = context.getString(
                            R.string.notification_hr_part_format,
                            Math.round(record.hrMedian),
                            band
                    );
                } else {
                    hrPart = context.getString(
                            R.string.notification_hr_part_no_band_format,
                            Math.round(record.hrMedian)
                    );
                }
            }
        } catch (Throwable ex) {
            hrPart = "";
        }

        String rhythm = AnalysisTextFormatter.rhythmText(context, record.aiCode);
        // Null rhythm or confidence text is replaced with "", so the formatted text never shows
        // "null"; aiConfPerc is passed on as it is.
        if (rhythm == null) rhythm = "";
        String rhythmDetail = record.aiConf != null ? record.aiConf : "";
        String shortText = context.getString(
                R.string.notification_ecg_text_format,
                rhythm,
                rhythmDetail,
                record.aiConfPerc,
                hrPart
        );
        Intent resultIntent = new Intent(context, EcgDetailActivity.class);
        resultIntent.putExtra("file", file.getAbsolutePath());
        resultIntent.putExtra("sessionId", record.sessionId);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        /*
         * Because clicking the notification opens a detail Activity, we create an artificial back
         * stack for it: the declared parent activities first, then the detail activity.
         */
        ArrayList<Intent> stack = new ArrayList<>();
        // The intent was built with an explicit class, so getComponent normally returns it;
        // resolveActivity is only a fallback.
        ComponentName component = resultIntent.getComponent();
        if (component == null) {
            component = resultIntent.resolveActivity(context.getPackageManager());
        }
        if (component != null) {
            // insertAt is 0 because the stack is still empty. Each parent is inserted in front of
            // the ones found before it, so a chain Detail→List→Main becomes [Main, List], and the
            // detail intent is then appended last.
            int insertAt = stack.size();
            try {
                for (Intent parent = EcgSignalUtils.getParentActivityIntent(context, component); parent != null;
                        parent = EcgSignalUtils.getParentActivityIntent(context, parent.getComponent())) {
                    stack.add(insertAt, parent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                // A broken parent name ends this method with an IllegalArgumentException. doWork
                // catches it per file, after the row has already been stored.
                throw new IllegalArgumentException(e);
            }
        }
        stack.add(resultIntent);
        // The request code comes from the session id, so each session gets its own pending intent,
        // while a repeat for the same session updates the extras through FLAG_UPDATE_CURRENT.
        int requestCode = Math.abs(record.sessionId.hashCode());
        if (!stack.isEmpty()) {
            Intent[] intents = stack.toArray(new Intent[0]);
            // The first intent is copied before the flags are added. CLEAR_TASK then starts a
            // fresh task that holds the rebuilt back stack.
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivities(
                            context,
                            requestCode,
                            intents,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT,
                            null);

            // The action button opens only the detail activity, without the parent stack. The
            // "_view" suffix gives it a request code that differs from the content intent's.
            PendingIntent actionIntent =
                    PendingIntent.getActivity(
                            context,
                            Math.abs((record.sessionId + "_view").hashCode()),
                            resultIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            /*
             * We now build the notification itself
             */
            String tag = record.sessionId;
            NotificationBuilder builder = new NotificationBuilder(context, "ecg");
            builder.notification.icon = R.drawable.ecg_notification;
            builder.contentTitle = NotificationBuilder.limitLength(
                    context.getString(R.string.notification_ecg_title_format, title));
            builder.contentText = NotificationBuilder.limitLength(shortText);
            // Expandable big-text style
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(NotificationBuilder.limitLength(shortText));
            builder.setStyle(style);
            builder.contentIntent = resultPendingIntent;
            String actionTitle = context.getString(R.string.notification_view_report);
            NotificationAction action = new NotificationAction(R.drawable.ic_open_in_new, actionTitle, actionIntent);
            builder.actions.add(action);
            builder.priority = Notification.PRIORITY_DEFAULT;
            builder.showWhen = true;
            // With ONLY_ALERT_ONCE, replacing an existing notification for the same session does
            // not sound or vibrate again.
            builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);            // Tap closes it

            // The tag and id pair identifies the notification, so the session id decides which
            // notification is replaced.
            NotificationManagerCompat.from(context).notify(tag, NOTIFICATION_ID, builder.build());
            return;
        }
        Failures.illegalState("No intents added to TaskStackBuilder; cannot getPendingIntent");
    }

    /**
     * Sends the cleanup path with a one-byte payload to each node in the list that
     * ResultThrower.unwrap returns. Any exception is ignored, so a cleanup failure never affects
     * the analysis result.
     */
    public final void sendCleanupMessage(String sessionId) {
        Context context = getApplicationContext();
        try {
            WearableApiClient msgClient = WearableClients.getMessageClient(context);
            List<RequestData> nodes = (List<RequestData>) ResultThrower.unwrap(
                    WearableClients.getNodeClient(context).getNodes());

            for (RequestData node : nodes) {
                // For example, session ecg_1700 sends the path /ecg/cleanup/ecg_1700 to each node
                // id.
                msgClient.sendMessage(node.id, "/ecg/cleanup/" + sessionId, new byte[]{1});
            }
        } catch (Exception ignored) {}
    }
}
