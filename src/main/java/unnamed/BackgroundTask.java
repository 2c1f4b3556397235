/*
 * Runs one of three background jobs, chosen by the kind given to the constructor, against a target
 * object and a long argument. Kind 0 loads a profile by id into an ECG report preview screen. Kind
 * 1 counts records for an id and then runs one of two profile queries depending on the count. Any
 * other kind checks for a watch update and sends the result to a wearable node as JSON. Every
 * branch writes its result somewhere else and returns nothing to the caller.
 */
package unnamed;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.db.AppDb_Impl;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgReportPreviewActivity;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(); it must match the runtime type of target or the cast will
     * throw.
     */
    public final int kind;
    public final Object target;
    /**
     * Used as a profile id in kinds 0 and 1, and as the installed watch version code in the update
     * check.
     */
    public final long argument;

    public BackgroundTask(Object obj, long value, int kind) {
        this.kind = kind;
        this.target = obj;
        this.argument = value;
    }

    @Override
    public final void run() {
        boolean updateAvailable = true;
        int kind = this.kind;
        long value = this.argument;
        Object obj = this.target;
        switch (kind) {
            case 0:
                EcgReportPreviewActivity ecgReportPreviewActivity = (EcgReportPreviewActivity) obj;
                ProfileEntity profile = BackupUtils.getDatabase(ecgReportPreviewActivity).getProfileDao().findById(value);
                // With no profile for the id, each displayed field is filled with the localized
                // "unknown" text rather than left null.
                if (profile == null) {
                    ecgReportPreviewActivity.firstName = ecgReportPreviewActivity.getString(R.string.common_unknown);
                    ecgReportPreviewActivity.gender = ecgReportPreviewActivity.getString(R.string.common_unknown);
                    ecgReportPreviewActivity.dob = ecgReportPreviewActivity.getString(R.string.common_unknown);
                    ecgReportPreviewActivity.getString(R.string.common_unknown);
                    return;
                }
                // Null name parts become empty strings before joining, and trimming drops the
                // extra space, so a profile with only a last name "Ng" gives "Ng" rather than "
                // Ng".
                String fullName = ((profile.firstName == null ? "" : profile.firstName) + " " + (profile.lastName == null ? "" : profile.lastName)).trim();
                ecgReportPreviewActivity.firstName = EcgReportPreviewActivity.trimOrEmpty(fullName);
                ecgReportPreviewActivity.gender = EcgReportPreviewActivity.trimOrEmpty(profile.gender);
                ecgReportPreviewActivity.dob = EcgReportPreviewActivity.trimOrEmpty(profile.dob);
                return;
            case 1:
                AppDb appDb = (AppDb) obj;
                // The first query's count decides the follow-up: a count of zero or less runs
                // query kind 2, any positive count runs kind 3.
                if (((Integer) EcgAnalysis.performSuspending((AppDb_Impl) appDb.getEcgDao().database, true, false, new RecordQuery(value, 0))).intValue() <= 0) {
                    ((Integer) EcgAnalysis.performSuspending((AppDb_Impl) appDb.getProfileDao().database, false, true, new RecordQuery(value, 2))).getClass();
                    return;
                }
                ((Integer) EcgAnalysis.performSuspending((AppDb_Impl) appDb.getProfileDao().database, false, true, new RecordQuery(value, 3))).getClass();
                return;
            default:
                ExecutorHolder executorHolder = (ExecutorHolder) obj;
                try {
                    VersionInfo versionInfo = CommonUtils.getWatchUpdateInfo();
                    // An update is offered only when the published version is strictly newer:
                    // published 12 against installed 12 gives false, against installed 11 gives
                    // true.
                    if (versionInfo.versionCode <= value) {
                        updateAvailable = false;
                    }
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("type", "watch_update");
                    jSONObject.put("updateAvailable", updateAvailable);
                    jSONObject.put("versionCode", versionInfo.versionCode);
                    jSONObject.put("versionName", versionInfo.versionName);
                    jSONObject.put("forceUpdate", versionInfo.forceUpdate);
                    jSONObject.put("message", versionInfo.message);
                    ServiceSupplier serviceSupplier = (ServiceSupplier) executorHolder.supplier;
                    // The JSON text is sent as UTF-8 bytes, which is the form the message client
                    // takes as its payload.
                    byte[] bytes = jSONObject.toString().getBytes(StandardCharsets.UTF_8);
                    NetworkClient apiClient = serviceSupplier.apiClient;
                    String nodeId = apiClient.nodeId;
                    // Without a known node id no message is sent, and the task ends without an
                    // exception reaching the caller.
                    if (nodeId == null || nodeId.isEmpty()) {
                        IllegalStateException illegalStateException = new IllegalStateException("Companion node not reachable");
                        new TaskResult().setException(illegalStateException);
                        return;
                    }
                    WearableClients.getMessageClient(apiClient.context).sendMessage(nodeId, "/watch/update/status", bytes);
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
