/*
 * Bundles many small deferred actions into one Runnable: the kind number picks the branch that run
 * executes, and two untyped slots carry that branch's operands, which are cast back to their
 * expected types when it runs. Callers build an instance with the matching constructor and hand it
 * to an executor, a view's post or runOnUiThread. Some branches post further instances, as kind 14
 * posts kind 15 and kind 21 posts kind 22, so work begun on one thread can finish on another. A
 * kind that does not match the stored objects fails only inside run, with a ClassCastException.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.boarding.fragments.RestoreFragment;
import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgReportPreviewActivity;
import com.renbeza.wellness.companion.navigation.fragments.SettingsFragment;
import com.renbeza.wellness.companion.navigation.fragments.SupportFragment;
import com.renbeza.wellness.companion.navigation.fragments.health.ecg.EcgFragment;
import com.renbeza.wellness.companion.navigation.fragments.profiles.ManageProfilesFragment;
import com.renbeza.wellness.companion.navigation.fragments.profiles.ProfileUpsertFragment;
import com.renbeza.wellness.companion.services.EcgDataReceiverService;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All three fields are final and are set only by the constructors.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run: values 0 to 27 have their own cases, and any other value falls to
     * the default, which treats first as a writer holding a support fragment and second as a
     * message.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Builds a kind 8 instance from two operations; the animated flag and the map are not kept.
     */
    public DispatchRunnable(Operation first, Operation second, boolean animated, ArrayMap token) {
        this.kind = 8;
        this.first = first;
        this.second = second;
    }

    /**
     * General constructor: the caller picks the kind and must pass operands of the types that
     * branch casts first and second to.
     */
    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a kind 9 instance that measures the view's on-screen bounds into the rect; the host
     * is not kept.
     */
    public DispatchRunnable(FragmentTransitionImpl host, View first, Rect second) {
        this.kind = 9;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a kind 7 instance over a pending list and one operation; the callback is not kept.
     */
    public DispatchRunnable(ArrayList first, Operation second, EffectsController callback) {
        this.kind = 7;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Holds the relationship spinner index, and is used only by case 22.
        int position;
        switch (this.kind) {
            case 0: {
                QueueExecutor executor = (QueueExecutor) this.first;
                Runnable runnable = (Runnable) this.second;
                // The finally block schedules the executor's next task even when the runnable throws.
                try {
                    runnable.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            }
            case 1: {
                FragmentHolder holder = (FragmentHolder) this.first;
                Runnable runnable = (Runnable) this.second;
                // prepare runs whether or not the fragment is still attached; only the follow-up
                // runnable is skipped once the fragment has been removed.
                holder.prepare();
                if (holder.fragment.isAdded()) {
                    runnable.run();
                    return;
                }
                return;
            }
            case 2: {
                FragmentHolder holder = (FragmentHolder) this.first;
                Uri uri = (Uri) this.second;
                Fragment fragment = holder.fragment;
                try {
                    // Opens the database and restores from the chosen uri using the holder's mode,
                    // key and progress sink. The summary or the error goes back through
                    // runOnUiThread, so the follow-up tasks touch views on the UI thread.
                    AppDb db = BackupUtils.getDatabase(fragment.requireContext());
                    WrapperHolder helper = new WrapperHolder(fragment.requireContext(), 29);
                    RestoreSummary result = BackupUtils.restoreBackup(fragment.requireContext(), db, helper, uri, holder.mode, holder.backupKey, holder.progress);
                    // If the fragment was detached during the restore, nothing is posted and the
                    // summary is dropped.
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new ImportSuccessTask(holder, result, 1));
                    }
                    return;
                } catch (Exception e) {
                    // Any exception from opening the database or restoring ends up here, and it is
                    // dropped silently when the fragment is no longer attached.
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new ImportErrorTask(holder, e, 0));
                        return;
                    }
                    return;
                }
            }
            case 3: {
                // Cases 3 and 4 only log through the handler's callback, which must be a
                // CodedWriter.
                PurchaseHandler handler = (PurchaseHandler) this.first;
                String productId = (String) this.second;
                ((CodedWriter) handler.callback).log("Product not found: " + productId);
                return;
            }
            case 4: {
                PurchaseHandler handler = (PurchaseHandler) this.first;
                com.android.billingclient.api.BillingResult result = (com.android.billingclient.api.BillingResult) this.second;
                ((CodedWriter) handler.callback).log("Acknowledgement failed: " + result.getDebugMessage());
                return;
            }
            case 5: {
                WorkRequestBuilder section = (WorkRequestBuilder) this.first;
                String text = ((UUID) this.second).toString();
                text.getClass();
                AnalysisTextFormatter.attach(section, text);
                return;
            }
            case 6: {
                List bindings = (List) this.first;
                Filter options = (Filter) this.second;
                // Tests the filter's current value against each binding's matcher. A match
                // delivers a Found wrapping the matcher's value, and a miss delivers the shared
                // Empty result, so each observer receives one result per run; getClass throws
                // NullPointerException for a null observer.
                for (Binding binding : (List<Binding>) bindings) {
                    Object resolved = options.value;
                    Matcher matcher = binding.matcher;
                    Result result2 = matcher.matches(resolved) ? new Found(matcher.value()) : Empty.EMPTY;
                    Observer observer = binding.observer;
                    observer.getClass();
                    observer.dispatch(result2);
                }
                return;
            }
            case 7: {
                ArrayList pending = (ArrayList) this.first;
                Operation operation = (Operation) this.second;
                // Acts only while the operation is still pending. Removing it before the view work
                // means a second run for the same operation does nothing.
                if (pending.contains(operation)) {
                    pending.remove(operation);
                    View view = operation.fragment.getView();
                    int i = operation.index;
                    // getClass throws NullPointerException if the fragment has no view, before the
                    // child index is restored.
                    view.getClass();
                    MessageFormatter.restoreChildIndex(view, i);
                    return;
                }
                return;
            }
            case 8: {
                Operation thisOp = (Operation) this.first;
                Operation other = (Operation) this.second;
                Fragment thisFragment = thisOp.fragment;
                Fragment otherFragment = other.fragment;
                thisFragment.getClass();
                otherFragment.getClass();
                return;
            }
            case 9: {
                // Writes the view's screen bounds into the given rect, which the caller reads
                // afterwards.
                FragmentTransitionImpl.getBoundsOnScreen((View) this.first, (Rect) this.second);
                return;
            }
            case 10: {
                TransitionInfo manager = (TransitionInfo) this.first;
                Operation operation2 = (Operation) this.second;
                // The special effect is marked complete before logging. The log line is built only
                // when verbose logging is enabled for the FragmentManager tag.
                manager.completeSpecialEffect();
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation " + operation2 + " has completed");
                    return;
                }
                return;
            }
            case 11: {
                EcgDataReceiverService service = (EcgDataReceiverService) this.first;
                String sourceNodeId = (String) this.second;
                // Deletes every stored ECG file and then every row, and acknowledges to the
                // requesting node on /ecg/delete_all_ack with whether this worked.
                Context context = service.getApplicationContext();
                boolean ok = false;
                try {
                    AppDb db2 = BackupUtils.getDatabase(context);
                    List<AnalysisRecord> all = db2.getEcgDao().getAll();
                    if (all != null) {
                        for (AnalysisRecord record : all) {
                            if (record != null) {
                                String path = record.filePath;
                                // Missing or blank paths are skipped, and a failed file delete is
                                // ignored, so one bad file does not stop the other files or the
                                // row deletion.
                                if (path != null && !path.trim().isEmpty()) {
                                    try {
                                        new File(record.filePath).delete();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                    // ok becomes true only if both the query and deleteAll succeed. Any exception
                    // leaves it false, but the acknowledgement is still sent.
                    db2.getEcgDao().deleteAll();
                    ok = true;
                } catch (Exception ignored2) {
                }
                service.sendAck(sourceNodeId, "/ecg/delete_all_ack", ok);
                return;
            }
            case 12: {
                EcgDetailActivity activity = (EcgDetailActivity) this.first;
                AnalysisRecord entity = (AnalysisRecord) this.second;
                // Only the code "O" sets a click action on the warning icon; other codes leave the
                // icon's action as it was.
                if ("O".equals(entity.aiCode)) {
                    activity.warnIcon.setAction(new ClickAction(activity, 10));
                }
                EcgSession header = (EcgSession) activity.ecgResult.session;
                String when = EntityInserter.formatTimestamp(header.deviceId, String.valueOf(header.startTime));
                String title = activity.getString(R.string.ecg_detail_title_with_when, AnalysisTextFormatter.formatLabel(activity, entity.aiCode), when);
                activity.titleText.setText(title);
                String reason = "";
                // A missing or empty gate result leaves the reason empty. A code that cannot be
                // parsed, or a null inside the lookup, falls back to the generic reason string
                // instead of failing the screen.
                if (entity.aiGateResult != null && !entity.aiGateResult.isEmpty()) {
                    try {
                        reason = EcgAnalysis.getGateReasonText(activity, MessageFormatter.parseGateCode(entity.aiGateResult));
                    } catch (IllegalArgumentException | NullPointerException e3) {
                        reason = activity.getString(R.string.ai_gate_reason_fallback);
                    }
                }
                activity.aiGateReason = reason;
                activity.remarksText.setText(activity.buildSummary(entity, reason));
                activity.aiLabel = AnalysisTextFormatter.formatLabel(activity, entity.aiCode);
                activity.aiCode = entity.aiCode;
                activity.aiConf = entity.aiConf;
                activity.aiConfPerc = entity.aiConfPerc;
                activity.aiProbs = entity.probsJson;
                // Stored as "start,end" in epoch milliseconds, the end being start plus the duration.
                activity.recordingInfo = entity.tsStart + "," + (entity.tsStart + (long) (entity.durationSec * 1000f));
                // For tsStart 1000 and durationSec 30.5, the recording info reads "1000,31500";
                // the cast drops fractions of a millisecond. The duration text is formatted from
                // the same float seconds.
                activity.aiDuration = activity.getString(R.string.ecg_detail_recording_duration, Float.valueOf(entity.durationSec));
                activity.profileId = entity.profileId;
                // A null note becomes empty so that trim cannot fail. The preview shows a
                // placeholder for blank notes and is skipped when the view is absent.
                activity.notes = entity.notes == null ? "" : entity.notes;
                String notesTrim = activity.notes.trim();
                TextView tvNotes = activity.notesPreviewText;
                if (tvNotes != null) {
                    tvNotes.setText(notesTrim.isEmpty() ? activity.getString(R.string.ecg_detail_no_notes_yet) : notesTrim);
                }
                activity.updatePersonLabel(activity.profileId);
                // The same list is cleared and reused for each comma-joined field, for example
                // "72,Normal,64,81,96": median, band, minimum and maximum heart
                // rate, and the share of the recording the rate was measured on.
                ArrayList parts = new ArrayList();
                parts.add(String.valueOf(entity.hrMedian));
                parts.add(entity.hrBand);
                parts.add(String.valueOf(entity.hrMin));
                parts.add(String.valueOf(entity.hrMax));
                parts.add(String.valueOf(entity.hrCoveragePct));
                activity.aiHr = String.join(",", parts);
                parts.clear();
                parts.add(String.valueOf(entity.usablePct));
                parts.add(String.valueOf(entity.noisePct));
                parts.add(String.valueOf(entity.ecgTrace));
                // Quality is joined the same way, as usable share, noise share and trace, in that
                // order, and readers must split on commas in this order.
                activity.aiQuality = String.join(",", parts);
                parts.clear();
                // Stored analysis JSON: sample rate ("fs") and the list of labelled segments
                String analysisJson = entity.sectionsJson;
                ParsedAnalysis parsed;
                try {
                    // A null JSON string is parsed as an empty object, which gives fs 0 and an
                    // empty segment list.
                    JSONObject object = new JSONObject(analysisJson == null ? "{}" : analysisJson);
                    int fs = object.optInt("fs", 0);
                    // A negative rate is folded to 0, so the fallback below treats it the same as
                    // a missing rate.
                    if (fs <= 0) {
                        fs = 0;
                    }
                    JSONArray trim = object.optJSONArray("trim");
                    if (trim != null && trim.length() >= 2) {
                        float trimStart = (float) trim.optDouble(0, Double.NaN);
                        float trimEnd = (float) trim.optDouble(1, Double.NaN);
                        if (!Float.isNaN(trimStart)) {
                            Float.isNaN(trimEnd);
                        }
                    }
                    JSONArray segmentArray = object.optJSONArray("list");
                    ArrayList segments = new ArrayList<>();
                    if (segmentArray != null) {
                        // Each segment's start defaults to 0 and its end to start plus one, so
                        // {"start":10} becomes the range 10 to 11, with an empty label and zero
                        // probability and noise.
                        for (int index = 0; index < segmentArray.length(); index++) {
                            JSONObject item = segmentArray.getJSONObject(index);
                            segments.add(new EcgSection(item.optInt("start", 0),
                                    item.optInt("end", item.optInt("start", 0) + 1),
                                    item.optString("label", ""), (float) item.optDouble("prob", 0.0),
                                    (float) item.optDouble("noise", 0.0)));
                        }
                    }
                    parsed = new ParsedAnalysis(fs, segments);
                } catch (Throwable t) {
                    parsed = new ParsedAnalysis(0, new ArrayList<>());
                }
                ArrayList sections = parsed.segments;
                int sampleRate = parsed.sampleRate;
                // The sample rate comes from the JSON fs, then the record's resampled rate, then
                // the loaded session's metadata rate, then 256. For example, fs 0, resampledFs 0
                // and no session give 256.
                if (parsed.sampleRate <= 0) {
                    if (entity.resampledFs.intValue() > 0) {
                        sampleRate = entity.resampledFs;
                    } else if (activity.aiSession != null) {
                        sampleRate = activity.aiSession.meta.fs;
                    } else {
                        sampleRate = 256;
                    }
                }
                // An empty segment list is stored as null and a non-empty one as a copy, so the
                // activity does not share the parsed list.
                activity.sections = sections.isEmpty() ? null : new ArrayList<>(sections);
                activity.sampleRate = sampleRate;
                return;
            }
            case 13: {
                EcgDetailActivity e4 = (EcgDetailActivity) this.first;
                Exception ex = (Exception) this.second;
                // Shows the analysis failure, with the exception's message inserted into the
                // format string.
                e4.showError(e4.getString(R.string.ecg_detail_error_analyze_failed, ex.getMessage()));
                return;
            }
            case 14: {
                EcgFragment fragment2 = (EcgFragment) this.first;
                ArrayList sections2 = (ArrayList) this.second;
                // Replaces the adapter contents and clears the refreshing flag so another refresh
                // can start. The onboarding action is then deferred by posting a kind 15 instance
                // onto the root view.
                fragment2.ecgAdapter.replaceItems(sections2);
                fragment2.refreshing.set(false);
                Runnable r = new EcgOnboardingAction(fragment2, 2);
                if (fragment2.isAdded()) {
                    FragmentEcgBinding b = fragment2.binding;
                    if (b != null) {
                        // The posted runnable checks the attachment and the binding again when it
                        // runs, because the fragment may be detached between posting and running.
                        b.rootView.post(new DispatchRunnable(fragment2, 15, r));
                        return;
                    }
                    return;
                }
                return;
            }
            case 15: {
                EcgFragment fragment3 = (EcgFragment) this.first;
                Runnable runnable2 = (Runnable) this.second;
                if (fragment3.isAdded() && fragment3.binding != null) {
                    runnable2.run();
                    return;
                }
                return;
            }
            case 16: {
                EcgReportPreviewActivity activity = (EcgReportPreviewActivity) this.first;
                TaggedResult previewRequest = (TaggedResult) this.second;
                // Re-enables sharing first, then offers viewers for the PDF. Flag 1 is
                // FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app read the uri.
                activity.shareButton.setEnabled(true);
                Uri uri = previewRequest.uri;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.addFlags(1);
                try {
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.open_ecg_pdf)));
                    return;
                } catch (Exception e6) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.addFlags(1);
                    activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_ecg_pdf)));
                    return;
                }
            }
            case 17: {
                EcgReportPreviewActivity activity = (EcgReportPreviewActivity) this.first;
                Exception error = (Exception) this.second;
                activity.shareButton.setEnabled(true);
                // A null exception message is replaced by the generic unknown text; duration 1 is
                // Toast.LENGTH_LONG.
                String message = activity.getString(R.string.pdf_export_failed_format, error.getMessage() == null ? activity.getString(R.string.common_unknown) : error.getMessage());
                Toast.makeText(activity, message, 1).show();
                return;
            }
            case 18: {
                JobService job = (JobInfoSchedulerService) this.first;
                JobParameters params = (JobParameters) this.second;
                // Ends the job without asking for a reschedule.
                job.jobFinished(params, false);
                return;
            }
            case 19: {
                ManageProfilesFragment fragment = (ManageProfilesFragment) this.first;
                List profiles = (List) this.second;
                ProfileState adapter = fragment.profilesAdapter;
                ArrayList current = adapter.items;
                // A null list counts as empty. The diff is computed against a snapshot of the old
                // items, the live list is replaced, and only then are the updates dispatched, so
                // the notifications match the adapter's new contents.
                ArrayList items = profiles == null ? new ArrayList() : new ArrayList(profiles);
                ArrayList previous = new ArrayList(current);
                androidx.recyclerview.widget.DiffUtil.DiffResult diff = androidx.recyclerview.widget.DiffUtil.calculateDiff(new Sorter(previous, items, 1));
                current.clear();
                current.addAll(items);
                diff.dispatchUpdatesTo(adapter);
                boolean empty = profiles == null || profiles.isEmpty();
                // 0 is VISIBLE and 8 is GONE. An empty or null list shows the empty title and
                // description and hides the list, and any other list does the reverse.
                fragment.emptyTitle.setVisibility(empty ? 0 : 8);
                fragment.emptyDesc.setVisibility(empty ? 0 : 8);
                fragment.profilesList.setVisibility(empty ? 8 : 0);
                return;
            }
            case 20: {
                Broadcaster bridge = (Broadcaster) this.first;
                WorkGenerationalId change = (WorkGenerationalId) this.second;
                // The lock is held while walking the listeners, so changes to the list guarded by
                // the same lock wait until each listener has been called with the change and
                // false.
                synchronized (bridge.lock) {
                    ArrayList combined = bridge.listeners;
                    int size = combined.size();
                    int i6 = 0;
                    while (i6 < size) {
                        Object listener = combined.get(i6);
                        i6++;
                        ((OnResultListener) listener).onExecuted(change, false);
                    }
                }
                return;
            }
            case 21: {
                ProfileUpsertFragment fragment4 = (ProfileUpsertFragment) this.first;
                AppDb db3 = (AppDb) this.second;
                // Looks the profile up on the calling thread, then moves to the UI thread with a
                // kind 22 instance carrying the result, which may be null.
                ProfileEntity found = db3.getProfileDao().findById(fragment4.profileId);
                if (fragment4.isAdded()) {
                    fragment4.requireActivity().runOnUiThread(new DispatchRunnable(fragment4, 22, found));
                    return;
                }
                return;
            }
            case 22: {
                ProfileUpsertFragment fragment = (ProfileUpsertFragment) this.first;
                ProfileEntity profile = (ProfileEntity) this.second;
                // A missing profile shows a toast and leaves the screen by popping the back stack.
                if (profile == null) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.profile_not_found), Toast.LENGTH_SHORT).show();
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack();
                    return;
                }
                TextView textView = fragment.firstNameInput;
                String str = profile.firstName;
                textView.setText(str == null ? "" : str.trim());
                fragment.lastNameInput.setText(profile.lastName == null ? "" : profile.lastName.trim());
                fragment.dobInput.setText(profile.dob == null ? "" : profile.dob.trim());
                String str2 = profile.gender;
                String gender = str2 == null ? "" : str2.trim();
                // Values are trimmed and upper-cased with Locale.US, so " female " matches FEMALE
                // whatever the device locale. An unrecognised or empty gender checks the other
                // button.
                Locale locale = Locale.US;
                String gender2 = gender.toUpperCase(locale);
                if (gender2.equals("MALE")) {
                    fragment.maleButton.setChecked(true);
                } else if (gender2.equals("FEMALE")) {
                    fragment.femaleButton.setChecked(true);
                } else {
                    fragment.otherButton.setChecked(true);
                }
                AdapterView spinner = fragment.relationshipSpinner;
                String str3 = profile.relationship;
                String relationship2 = (str3 == null ? "" : str3.trim()).toUpperCase(locale);
                // FAMILY maps to 0, FRIEND to 1, and anything else, including empty, to 2, so this
                // must follow the order of the spinner's entries.
                if (relationship2.equals("FAMILY")) {
                    position = 0;
                } else if (!relationship2.equals("FRIEND")) {
                    position = 2;
                } else {
                    position = 1;
                }
                spinner.setSelection(position);
                return;
            }
            case 23: {
                ((ContinuationTasks) this.first).applyTypeface((Typeface) this.second);
                return;
            }
            case 24: {
                RestoreBackupController controller = (RestoreBackupController) this.first;
                Runnable runnable3 = (Runnable) this.second;
                // The error dialog is dismissed even when the fragment is gone; only the follow-up
                // waits for it to be attached.
                controller.dismissErrorDialog();
                if (controller.fragment.isAdded()) {
                    runnable3.run();
                    return;
                }
                return;
            }
            case 25: {
                RestoreFragment fragment = (RestoreFragment) this.first;
                RestoreMode restoreMode = (RestoreMode) this.second;
                try {
                    AppDb db4 = BackupUtils.getDatabase(fragment.requireContext());
                    List<AnalysisRecord> all2 = db4.getEcgDao().getAll();
                    // With no stored records nothing is sent, not even the batch announcement.
                    if (all2 == null || all2.isEmpty()) {
                        return;
                    }
                    all2.sort(Comparator.comparingLong(new TimeSortKey(1)));
                    NetworkClient api = NetworkClient.getInstance(fragment.requireContext());
                    // The current time in milliseconds gives each upload run its own session id.
                    String sessionId = "restore_" + System.currentTimeMillis();
                    // The batch is announced with its mode and count before any record is sent.
                    // Each record then carries its 1-based position and the total, so three
                    // records go out as 1 of 3, 2 of 3 and 3 of 3.
                    EntityInserter.sendRestoreBatch(api, sessionId, restoreMode, all2.size());
                    int total = all2.size();
                    int current = 0;
                    // Send the records one by one with a short pause between them
                    while (current < all2.size()) {
                        AnalysisRecord record = all2.get(current);
                        current++;
                        EntityInserter.sendRestoreRecord(api, record, sessionId, current, total);
                        try {
                            // An interrupt restores the thread's flag and stops sending the
                            // remaining records, so the batch is left partly sent.
                            Thread.sleep(80L);
                        } catch (InterruptedException e8) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                    return;
                } catch (Exception e9) {
                    e9.printStackTrace();
                    return;
                }
            }
            // Performs the same upload as case 25, started from the settings screen, with records
            // ordered by TimeSortKey(2).
            case 26: {
                SettingsFragment fragment = (SettingsFragment) this.first;
                RestoreMode restoreMode = (RestoreMode) this.second;
                try {
                    AppDb db5 = BackupUtils.getDatabase(fragment.requireContext());
                    List<AnalysisRecord> all3 = db5.getEcgDao().getAll();
                    if (all3 == null || all3.isEmpty()) {
                        return;
                    }
                    all3.sort(Comparator.comparingLong(new TimeSortKey(2)));
                    NetworkClient api2 = NetworkClient.getInstance(fragment.requireContext());
                    String sessionId2 = "restore_" + System.currentTimeMillis();
                    EntityInserter.sendRestoreBatch(api2, sessionId2, restoreMode, all3.size());
                    int total2 = all3.size();
                    int current2 = 0;
                    while (current2 < all3.size()) {
                        AnalysisRecord record = all3.get(current2);
                        current2++;
                        EntityInserter.sendRestoreRecord(api2, record, sessionId2, current2, total2);
                        try {
                            Thread.sleep(80L);
                        } catch (InterruptedException e10) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                    return;
                } catch (Exception e11) {
                    e11.printStackTrace();
                    return;
                }
            }
            case 27: {
                PreferenceStore store = (PreferenceStore) this.first;
                DiagnosticLog diagnosticLog = (DiagnosticLog) this.second;
                ((ExecutorHolder) store.holder).getView().bringToFront();
                diagnosticLog.report(store);
                return;
            }
            // Hides the loading and status views and shows the purchase failure in a toast, with
            // second as the format argument.
            default: {
                CodedWriter codedWriter = (CodedWriter) this.first;
                Object[] objArr = {(String) this.second};
                SupportFragment supportFragment = (SupportFragment) codedWriter.fragment;
                supportFragment.setLoadingVisible(false);
                supportFragment.setStatusCheckVisible(false);
                Toast.makeText(supportFragment.context, supportFragment.getString(R.string.purchase_failed_format, objArr), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
