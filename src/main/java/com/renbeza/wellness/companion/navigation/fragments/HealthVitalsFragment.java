/*
 * Shows a wellness dashboard with the connection state of a paired watch and the latest stored
 * vitals, and lets the user start a sync with the watch. onCreateView binds the layout, gets the
 * shared repository and the activity-scoped view model, and observes the repository's connected,
 * installed and reachable state and two vitals values. updateUi reads the boolean fields to pick
 * one of five status panels, and can start one automatic sync. syncVitals sends two messages and
 * one data item to the watch, spins the refresh button while they run, and joins the three tasks
 * before a final listener runs. onStart and onStop start and stop the repository around the
 * visible lifetime, and onStart may show a rating or support dialog at most once per calendar day.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb_Impl;
import com.google.android.gms.wearable.Asset;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import unnamed.KeyedViewModelProvider;
import unnamed.ViewFinder;
import unnamed.WearableClients;
import unnamed.PutDataCall;
import unnamed.BackupUtils;
import unnamed.PutDataRequest;
import unnamed.Dispatcher;
import unnamed.WearableApiClient;
import unnamed.DataMapEntry;
import unnamed.BuilderHolder;
import unnamed.Schema;
import unnamed.DataSource;
import unnamed.ExecutorHolder;
import unnamed.AllTasksCompletion;
import androidx.appcompat.app.AlertDialog;
import unnamed.SupportDialogListener;
import unnamed.ProtoRegistry;
import unnamed.WearableCall;
import unnamed.EcgSignalUtils;
import unnamed.ExecutorType;
import unnamed.LiveDataContainer;
import unnamed.AlertDialogBuilder;
import unnamed.ContinuationTasks;
import unnamed.CodedWriter;
import unnamed.ClassInfoFactory;
import unnamed.RoomLiveData;
import unnamed.OnCompleteCallback;
import unnamed.TaskContinuation;
import unnamed.PreferenceStore;
import unnamed.DataMapMessage;
import unnamed.EntityInserter;
import unnamed.BackgroundTask;
import unnamed.ClickListener;
import unnamed.MessageData;
import unnamed.WearableOptions;
import unnamed.HealthVitalsListener;
import unnamed.SyntheticHelpers;
import unnamed.LiveDataObserver;
import unnamed.Failures;
import unnamed.ServiceSupplier;
import unnamed.CursorHelper;
import unnamed.NetworkClient;
import unnamed.OnSuccessCallback;
import unnamed.SettableTaskSource;
import unnamed.TextObserver;
import unnamed.TypeKey;
import unnamed.CreationExtras;
import unnamed.TaskExecutors;
import unnamed.HealthVitalsViewModel;
import androidx.fragment.app.FragmentActivity;
import unnamed.DatabaseQueryDispatcher;
import androidx.lifecycle.ViewModelStore;
import unnamed.DialogClickListener;
import androidx.lifecycle.SavedStateViewModelFactory;
import unnamed.HealthVitalsBinding;
import unnamed.AppInvalidationTracker;
import androidx.fragment.app.Fragment;
import com.google.android.gms.tasks.OnCanceledListener;
import unnamed.ProtoOutputStream;
import unnamed.ProtoSchemas;
import unnamed.SettableTask;
import unnamed.DataValue;

public class HealthVitalsFragment extends Fragment{
    /**
     * Non-null only between a successful onCreateView and onDestroyView. Every method here that
     * can run after the view is gone checks it for null before touching views.
     */
    public HealthVitalsBinding binding;
    public FragmentActivity activity;
    public Context context;

    public LinearLayout bpButton, ecgButton, heartRateButton, settingsButton, stressButton, tempButton, sleepButton;

    /**
     * Connection flags read by updateUi and syncVitals. A sync is only attempted when both
     * watchConnected and watchAppReachable are true.
     */
    public boolean watchConnected = false;
    public boolean watchAppInstalled = false;
    public boolean watchAppReachable = false;
    /**
     * All three loading flags must be true before updateUi shows anything other than the "checking
     * watch" message.
     */
    public boolean capabilitiesLoaded = false;
    public boolean nodesLoaded = false;
    public boolean versionChecked = false;

    /**
     * While true, syncVitals returns at once without starting anything. The disconnected branch of
     * syncVitals clears it straight away.
     */
    public boolean syncInProgress = false;
    /**
     * updateUi sets ecgCheckDone on its first fully connected pass. From then on the automatic
     * sync there never runs again for this fragment instance, whatever ecgPromptShown holds, even
     * though onStart clears ecgPromptShown.
     */
    public boolean ecgPromptShown = false;
    public boolean ecgCheckDone = false;
    /**
     * Computed from three EcgSignalUtils conditions in onCreateView and again in onResume. Only
     * onCreateView uses it to show or hide five vitals buttons, so a value picked up in onResume
     * changes visibility only when the view is recreated.
     */
    public boolean wearFeaturesEnabled = false;
    public PreferenceStore prefs;
    public NetworkClient repository;
    public HealthVitalsViewModel viewModel;
    /**
     * Non-null only while the refresh button is spinning. startRefreshAnimation checks it so that
     * two animations never stack.
     */
    public ObjectAnimator rotateAnimator;

    /**
     * Builds label plus value as one string and styles only the value part, bold and 1.2 times the
     * size. For example, with label "Heart rate\n" (11 chars) and value "72", both spans cover
     * indices 11 to 13. Exclusive-exclusive flags keep text later inserted at either edge
     * unstyled. An empty value gives an empty span range.
     */
    public static void setStyledValue(TextView view, String label, String value) {
        SpannableString text = new SpannableString(label + value);

        int start = label.length();
        int end = text.length();

        text.setSpan(
                new StyleSpan(Typeface.BOLD),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        text.setSpan(
                new RelativeSizeSpan(1.2f),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        view.setText(text);
    }

    /**
     * Parses the watch info JSON and shows the model, plus the version name when present. A
     * missing model falls back to the common_unknown string. For example,
     * {"model":"X","appVersionName":"1.2","appVersionCode":"12"} shows "X • 1.2" and hands 12 to
     * the background task.
     */
    public final void showDeviceInfo(String json) {
        try {
            JSONObject o = new JSONObject(json);

            String model = o.optString("model", getString(R.string.common_unknown));
            String appVer = o.optString("appVersionName","");
            String appCode = o.optString("appVersionCode","");

            long code = 0;
            // A missing or non-numeric appVersionCode makes parseLong throw on "" or the bad text,
            // so code stays 0.
            try { code = Long.parseLong(appCode); } catch (Exception ignored) {}

            StringBuilder sb = new StringBuilder();
            sb.append(model);

            // The bullet separator is added only with a version name, so a bare model string is
            // shown otherwise.
            if (!appVer.isEmpty()) {
                sb.append(" \u2022 ").append(appVer);
            }

            binding.deviceInfo.setText(context.getString(R.string.replace_string, sb.toString()));

            // The version code goes to a BackgroundTask run on the executor held in holder.d. This
            // is still inside the try, so a failure to start it also lands in the catch and
            // replaces the formatted text with the raw JSON.
            NetworkClient client = NetworkClient.getInstance(context);
            ExecutorHolder holder = new ExecutorHolder(context, new ServiceSupplier(client, 0));
            ((ExecutorService) holder.d).execute(new BackgroundTask(holder, code, 2));
        } catch (Exception e) {
            // Malformed JSON, or any later failure in the try, shows the input string as received.
            binding.deviceInfo.setText(context.getString(R.string.replace_string,json));
        }
    }

    /**
     * Returns early with no binding or with a sync already running. When the watch is connected
     * and the app reachable, it starts three independent watch operations and joins them.
     * Otherwise it resets the repository's vitals and stops both refresh indicators.
     */
    public final void syncVitals() {
        if (binding == null || syncInProgress) { return; }
        syncInProgress = true;
        if (watchConnected && watchAppReachable) {
            startRefreshAnimation();

            // Em dash placeholders replace the old device and sync text until fresh values arrive.
            binding.deviceInfo.setText(context.getString(R.string.replace_string, "\u2014"));
            binding.deviceSync.setText(context.getString(R.string.replace_string, "\u2014"));
            // sendWatchMessage returns its own wrapper task, and the join below waits on that
            // wrapper, not on the repository's raw task. Success and failure of getWatchInfo go to
            // HealthVitalsListener variants 0 and 1 on TaskExecutors.a.
            SettableTask getWatchInfoTask = sendWatchMessage("getWatchInfo", new byte[0]);
            getWatchInfoTask.addOnSuccessListener(TaskExecutors.a, new HealthVitalsListener(this, 0));
            getWatchInfoTask.addOnFailureListener(TaskExecutors.a, new HealthVitalsListener(this, 1));

            SettableTask syncNowTask = sendWatchMessage("syncNow", new byte[0]);
            syncNowTask.addOnSuccessListener(TaskExecutors.a, new Dispatcher(19));
            syncNowTask.addOnFailureListener(TaskExecutors.a, new Failures(4));

            // The data item payload is the two UTF-8 bytes of an empty JSON object.
            byte[] payload = "{}".getBytes(StandardCharsets.UTF_8);

            // Build the data item for the vitals preference path
            String path = "/sync/vitalsPref";
            if (TextUtils.isEmpty(path)) {
                Failures.throwIllegalArgument("An empty path was supplied.");
                return;
            }
            // The data item URI uses the wear scheme with this path and no host.
            Uri uri = new Uri.Builder().scheme("wear").path(path).build();
            EntityInserter.requireNonNullWithMessage(uri, "uri must not be null");
            PutDataRequest request = new PutDataRequest(uri, new Bundle(), null, 1800000L);

            // The map holds two entries: "ts" with the current epoch millis, and "payload" with
            // the bytes. The assets list is passed into every value conversion, and whatever it
            // ends up holding is put into the request's bundle further down.
            HashMap<String, Object> map = new HashMap<>();
            map.put("ts", System.currentTimeMillis());
            map.put("payload", payload);
            ArrayList<Asset> assets = new ArrayList<>();

            // Entries are written in key order
            BuilderHolder mapBuilder = DataMapMessage.newBuilder();
            // Sorting the keys puts "payload" before "ts", so the same content always serialises
            // to the same byte order.
            TreeSet<String> keys = new TreeSet<>(map.keySet());
            ArrayList<DataMapEntry> entries = new ArrayList<>();
            for (String key : keys) {
                Object value = map.get(key);
                BuilderHolder entryBuilder = DataMapEntry.newBuilder();
                entryBuilder.copyOnWrite();
                DataMapEntry.setKey((DataMapEntry) entryBuilder.instance, key);
                // CursorHelper.Z turns each raw map value into a DataValue and receives the shared
                // assets list.
                DataValue dataValue = CursorHelper.Z(value, assets);
                entryBuilder.copyOnWrite();
                DataMapEntry.setValue((DataMapEntry) entryBuilder.instance, dataValue);
                entries.add((DataMapEntry) entryBuilder.build());
            }
            mapBuilder.copyOnWrite();
            DataMapMessage.addAllEntries((DataMapMessage) mapBuilder.instance, entries);
            MessageData message = (DataMapMessage) mapBuilder.build();

            byte[] data;
            try {
                // The buffer is sized exactly from message.getSerializedSize(). The check below makes sure every
                // byte was written, so a partly filled array is never sent.
                int size = message.getSerializedSize();
                data = new byte[size];
                ProtoOutputStream out = new ProtoOutputStream(size, data);
                Schema schema = ProtoSchemas.INSTANCE.schemaFor(DataMapMessage.class);
                CodedWriter writer = out.writer;
                // Reuses the writer already attached to the stream when there is one; otherwise
                // wraps the stream in a new CodedWriter.
                schema.writeTo(message, writer == null ? new CodedWriter(out) : writer);
                if (size - out.position != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
            } catch (IOException e) {
                // The IOException is rethrown unchecked with the message class name, so it
                // propagates out of syncVitals.
                throw new RuntimeException(SyntheticHelpers.o("Serializing ", DataMapMessage.class.getName(),
                        " to a byte array threw an IOException (should never happen)."), e);
            }
            // The exact-size serialised bytes become the request's data field e.
            request.e = data;

            // Each collected asset is stored in the request bundle d under its list index as a
            // string key, "0", "1" and so on.
            for (int i = 0; i < assets.size(); i++) {
                String key = Integer.toString(i);
                Asset asset = assets.get(i);
                if (key == null) {
                    Dispatcher.e("asset key cannot be null: ".concat(String.valueOf(asset)));
                    return;
                }
                if (asset == null) {
                    Dispatcher.e("asset cannot be null: key=".concat(key));
                    return;
                }
                // The log line is written only when the DataMap tag is loggable at DEBUG level.
                if (Log.isLoggable("DataMap", Log.DEBUG)) {
                    Log.d("DataMap", "asPutDataRequest: adding asset: " + key + " " + asset.toString());
                }
                request.d.putParcelable(key, asset);
            }

            Context appContext = repository.context;
            // A new WearableApiClient is built from the repository's context on every sync that
            // reaches this point.
            WearableApiClient apiClient = new WearableApiClient(appContext, WearableOptions.DEFAULT, 2);
            WearableCall call = apiClient.h;
            // The put is submitted through call.a, and pushSettings is the task derived from it by
            // ContinuationTasks.x. Its success and failure go to HealthVitalsListener variants 2
            // and 3.
            PutDataCall putDataCall = new PutDataCall(call, request, 0);
            call.a(putDataCall);
            SettableTask pushSettings = ContinuationTasks.x(putDataCall, new ProtoRegistry(12));
            pushSettings.addOnSuccessListener(TaskExecutors.a, new HealthVitalsListener(this, 2));
            pushSettings.addOnFailureListener(TaskExecutors.a, new HealthVitalsListener(this, 3));

            // Finish the sync once all three calls have completed
            Collection<SettableTask> tasks = Arrays.asList(getWatchInfoTask, syncNowTask, pushSettings);
            SettableTask allTasks;
            if (tasks != null && !tasks.isEmpty()) {
                SettableTask whenAll;
                if (tasks.isEmpty()) {
                    whenAll = new SettableTask();
                    whenAll.setResult(null);
                } else {
                    for (SettableTask task : tasks) {
                        if (task == null) {
                            Dispatcher.p("null tasks are not accepted");
                            return;
                        }
                    }
                    whenAll = new SettableTask();
                    // The completion object is built with the count of tasks (3 here) and the
                    // target whenAll. It is registered for success, failure and cancellation of
                    // every task on the direct executor TaskExecutors.b.
                    AllTasksCompletion completion = new AllTasksCompletion(tasks.size(), whenAll);
                    for (SettableTask task : tasks) {
                        ExecutorType direct = TaskExecutors.b;
                        task.addOnSuccessListener(direct, completion);
                        task.addOnFailureListener(direct, completion);
                        TaskContinuation canceled = new TaskContinuation((Executor) direct, (OnCanceledListener) completion);
                        // The cancellation continuation is queued through task.b.e and followed by
                        // task.l(). The same two-call sequence queues the continuation on whenAll
                        // below.
                        task.b.e(canceled);
                        task.l();
                    }
                }
                // When whenAll finishes, a continuation on TaskExecutors.a runs PreferenceStore
                // variant 17 over the three tasks and completes allTasks with its result.
                PreferenceStore continuation = new PreferenceStore(17, tasks);
                allTasks = new SettableTask();
                TaskContinuation then = new TaskContinuation(TaskExecutors.a, continuation, allTasks);
                whenAll.b.e(then);
                whenAll.l();
            } else {
                // For an empty task collection, allTasks completes at once with an empty list.
                List emptyList = Collections.EMPTY_LIST;
                allTasks = new SettableTask();
                allTasks.setResult(emptyList);
            }

            // Variant 4 runs when allTasks completes, whatever the outcome of the three calls.
            allTasks.addOnCompleteListener(new HealthVitalsListener(this, 4));

        }
        else{
            // Not connected or not reachable: the vitals are reset, the guard is cleared, and both
            // the pull-to-refresh spinner and the button spin are stopped, so a later call can try
            // again.
            repository.resetVitals();
            syncInProgress = false;
            binding.swipeRefresh.setRefreshing(false);
            stopRefreshAnimation();
            return;
        }
    }


    /**
     * Chooses one of five states in priority order: still loading, not connected, app missing, app
     * not reachable, connected. For example, with every loading flag set, watchConnected true and
     * watchAppInstalled false, the "app missing" message shows with the install button visible and
     * enabled. Only the connected state shows the device container.
     */
    public final void updateUi() {
        if (binding == null) { return; }

        boolean connected = watchConnected && watchAppReachable;
        boolean allDataLoaded = capabilitiesLoaded && nodesLoaded && versionChecked;

        // Pull-to-refresh is enabled only when the watch is both connected and reachable, the same
        // condition syncVitals requires.
        binding.swipeRefresh.setEnabled(connected);

        // The status icon depends only on connected and reachable, not on the loading flags.
        int statusIcon = R.drawable.disconnected;
        if (watchConnected && watchAppReachable) {
            statusIcon = R.drawable.connected;
        }

        binding.deviceStatus.setImageResource(statusIcon);

        if (!allDataLoaded) {
            binding.deviceNotFound.setVisibility(View.VISIBLE);
            binding.deviceContainer.setVisibility(View.GONE);

            binding.installCta.setVisibility(View.GONE);
            binding.installCta.setEnabled(false);
            binding.installCta.setAlpha(0.5f);

            binding.deviceError.setText(R.string.err_checking_watch);
            stopRefreshAnimation();

        } else if (!watchConnected) {
            binding.deviceNotFound.setVisibility(View.VISIBLE);
            binding.deviceContainer.setVisibility(View.GONE);

            binding.installCta.setVisibility(View.GONE);
            binding.installCta.setEnabled(false);
            binding.installCta.setAlpha(0.5f);

            binding.deviceError.setText(R.string.err_watch_not_connected);
            stopRefreshAnimation();
        } else if (!watchAppInstalled) {
            binding.deviceNotFound.setVisibility(View.VISIBLE);
            binding.deviceContainer.setVisibility(View.GONE);

            binding.installCta.setVisibility(View.VISIBLE);
            binding.installCta.setEnabled(true);
            binding.installCta.setAlpha(1f);

            binding.deviceError.setText(R.string.err_watch_app_missing);
            stopRefreshAnimation();
        } else if (!watchAppReachable) {
            binding.deviceNotFound.setVisibility(View.VISIBLE);
            binding.deviceContainer.setVisibility(View.GONE);

            // In this branch the install button is hidden only. Its enabled state and alpha keep
            // whatever an earlier pass set.
            binding.installCta.setVisibility(View.GONE);

            binding.deviceError.setText(R.string.err_watch_app_not_reachable);
            stopRefreshAnimation();
        } else {
            binding.deviceNotFound.setVisibility(View.GONE);
            binding.deviceContainer.setVisibility(View.VISIBLE);

            binding.installCta.setVisibility(View.GONE);
            binding.deviceError.setText("");

            // Sync once automatically when no value has been loaded yet
            if (!ecgCheckDone && !ecgPromptShown) {
                // The automatic sync fires only when the view model has no blood pressure value
                // yet. ecgPromptShown is set before syncVitals is called.
                Object value = viewModel.latestBloodPressure.getValue();
                if (value == null) {
                    ecgPromptShown = true;
                    syncVitals();
                }
            }

            // Set on every connected pass, whether or not a sync was started, so the automatic
            // check above only happens on the first one.
            ecgCheckDone = true;

        }

    }


    /**
     * Callers get tcs.task, not the repository's task. Success is forwarded by OnSuccessCallback. The
     * completion is handed to OnCompleteCallback together with the path and payload.
     */
    public final SettableTask sendWatchMessage(String path, byte[] payload) {
        SettableTaskSource tcs = new SettableTaskSource();

        // Success of the repository task is forwarded to tcs on TaskExecutors.a. Failure goes to
        // OnCompleteCallback, which receives the fragment, tcs, the path and the payload. Its
        // failure listener is added without an explicit executor.
        SettableTask task = repository.sendMessage(path, payload);
        task.addOnSuccessListener(TaskExecutors.a, new OnSuccessCallback(tcs));
        task.addOnFailureListener(new OnCompleteCallback(this, tcs, path, payload));

        return tcs.task;
    }


    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The activity and context are cached in fields for later methods. requireActivity and
        // requireContext throw if the fragment is not attached.
        activity = requireActivity();
        context = requireContext();
        View view = inflater.inflate(R.layout.fragment_health_vitals, container, false);

        // Look up the layout's views, stopping at the first one that is missing
        HealthVitalsBinding inflated = null;
        // missingId always holds the last ID looked up, so the error below names the first missing
        // view. Any break leaves inflated null.
        int missingId;
        lookup:
        {
            missingId = R.id.bp_btn;
            LinearLayout bpBtn = (LinearLayout) ViewFinder.findChildById(view, missingId);
            if (bpBtn == null) break lookup;
            missingId = R.id.device_container;
            LinearLayout deviceContainerLayout = (LinearLayout) ViewFinder.findChildById(view, missingId);
            if (deviceContainerLayout == null) break lookup;
            missingId = R.id.device_error;
            TextView deviceError = (TextView) ViewFinder.findChildById(view, missingId);
            if (deviceError == null) break lookup;
            missingId = R.id.device_info;
            TextView deviceInfo = (TextView) ViewFinder.findChildById(view, missingId);
            if (deviceInfo == null) break lookup;
            missingId = R.id.device_not_found;
            LinearLayout deviceNotFound = (LinearLayout) ViewFinder.findChildById(view, missingId);
            if (deviceNotFound == null) break lookup;
            missingId = R.id.device_status;
            ImageView deviceStatus = (ImageView) ViewFinder.findChildById(view, missingId);
            if (deviceStatus == null) break lookup;
            missingId = R.id.device_sync;
            TextView deviceSync = (TextView) ViewFinder.findChildById(view, missingId);
            if (deviceSync == null) break lookup;
            missingId = R.id.ecg_btn;
            LinearLayout ecgBtn = (LinearLayout) ViewFinder.findChildById(view, missingId);
            if (ecgBtn == null) break lookup;
            missingId = R.id.hr_btn;
            LinearLayout hrBtn = (LinearLayout) ViewFinder.findChildById(view, missingId);
            if (hrBtn == null) break lookup;
            missingId = R.id.installCta;
            MaterialButton installCta = (MaterialButton) ViewFinder.findChildById(view, missingId);
            if (installCta == null) break lookup;
            missingId = R.id.latest_bp;
            TextView latestBp = (TextView) ViewFinder.findChildById(view, missingId);
            if (latestBp == null) break lookup;
            missingId = R.id.latest_ecg;
            TextView latestEcg = (TextView) ViewFinder.findChildById(view, missingId);
            if (latestEcg == null) break lookup;
            missingId = R.id.latest_hr;
            TextView latestHr = (TextView) ViewFinder.findChildById(view, missingId);
            if (latestHr == null) break lookup;
            missingId = R.id.latest_sleep;
            TextView latestSleep = (TextView) ViewFinder.findChildById(view, missingId);
            if (latestSleep == null) break lookup;
            missingId = R.id.latest_stress;
            TextView latestStress = (TextView) ViewFinder.findChildById(view, missingId);
            if (latestStress == null) break lookup;
            missingId = R.id.latest_temp;
            TextView latestTemp = (TextView) ViewFinder.findChildById(view, missingId);
            if (latestTemp == null) break lookup;
            missingId = R.id.nestedScroll;
            // nestedScroll and watch_container are only checked for presence; they are not kept in
            // the binding.
            if (ViewFinder.findChildById(view, missingId) == null) break lookup;
            missingId = R.id.refreshFab;
            FloatingActionButton refreshFab = (FloatingActionButton) ViewFinder.findChildById(view, missingId);
            if (refreshFab == null) break lookup;
            missingId = R.id.settings_btn;
            LinearLayout settingsBtn = (LinearLayout) ViewFinder.findChildById(view, missingId);
            if (settingsBtn == null) break lookup;
            missingId = R.id.sleep_btn;
            LinearLayout sleepBtn = (LinearLayout) ViewFinder.findChildById(view, missingId);
            if (sleepBtn == null) break lookup;
            missingId = R.id.stress_btn;
            LinearLayout stressBtn = (LinearLayout) ViewFinder.findChildById(view, missingId);
            if (stressBtn == null) break lookup;
            // The inflated root must be a SwipeRefreshLayout for this cast. It is passed twice to
            // the binding constructor.
            SwipeRefreshLayout root = (SwipeRefreshLayout) view;
            missingId = R.id.temp_btn;
            LinearLayout tempBtn = (LinearLayout) ViewFinder.findChildById(view, missingId);
            if (tempBtn == null) break lookup;
            missingId = R.id.watch_container;
            if (ViewFinder.findChildById(view, missingId) == null) break lookup;
            missingId = R.id.welcome_user;
            TextView welcomeUser = (TextView) ViewFinder.findChildById(view, missingId);
            if (welcomeUser == null) break lookup;

            inflated = new HealthVitalsBinding(root, bpBtn, deviceContainerLayout,
                    deviceError, deviceInfo, deviceNotFound, deviceStatus, deviceSync,
                    ecgBtn, hrBtn, installCta, latestBp, latestEcg,
                    latestHr, latestSleep, latestStress, latestTemp, refreshFab,
                    settingsBtn, sleepBtn, stressBtn, root,
                    tempBtn, welcomeUser);
        }
        if (inflated == null) {
            // If Dispatcher.p returns, onCreateView returns null and binding stays null.
            Dispatcher.p("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            return null;
        }
        binding = inflated;
        prefs = new PreferenceStore(context);


        // Must be computed before the vitals buttons are shown or hidden further down.
        wearFeaturesEnabled = EcgSignalUtils.isReady() && EcgSignalUtils.sessionStarted && EcgSignalUtils.modelLoaded;

        repository = NetworkClient.getInstance(context);

        FragmentActivity owner = requireActivity();
        ViewModelStore viewModelStore = owner.getViewModelStore();
        // The cast requires the activity's default factory to be a SavedStateViewModelFactory.
        // Because the store is the activity's, every fragment of that activity that asks for this
        // class gets the same instance.
        SavedStateViewModelFactory factory = (SavedStateViewModelFactory) owner.getDefaultViewModelProviderFactory();
        CreationExtras extras = CreationExtras.EMPTY;
        KeyedViewModelProvider provider = new KeyedViewModelProvider(viewModelStore, factory, extras);
        TypeKey modelClass = ClassInfoFactory.of(HealthVitalsViewModel.class);
        String className = modelClass.b();
        if (className == null) {
            Failures.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return null;
        }
        // The key uses the same default-key prefix as the standard androidx ViewModelProvider,
        // plus the canonical class name.
        viewModel = (HealthVitalsViewModel) provider.get(modelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));


        String first = prefs.getString("first_name");
        String last  = prefs.getString("last_name");

        // Missing parts count as empty and the result is trimmed. First "Sam" and no last name
        // gives "Sam"; neither part gives an empty string, which falls back to the user string.
        String fullName=((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();

        if (fullName.isEmpty()) {
            fullName = context.getString(R.string.user);
        }


        binding.welcomeUser.setText(context.getString(R.string.welcome_user, fullName));


        binding.installCta.setOnClickListener(new ClickListener(this, 0));


        // All observers are tied to the view lifecycle, so they stop when onDestroyView clears the
        // binding.
        repository.connectedState.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));

        repository.installedState.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 1));

        repository.reachableState.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 2));


        viewModel.latestBloodPressure.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 3));

        viewModel.latestHeartRate.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 4));

        binding.refreshFab.setOnClickListener(new ClickListener(this, 7));


        settingsButton = binding.settingsBtn;
        heartRateButton = binding.hrBtn;
        bpButton = binding.bpBtn;
        ecgButton = binding.ecgBtn;
        stressButton = binding.stressBtn;
        tempButton = binding.tempBtn;
        sleepButton = binding.sleepBtn;

        // settingsButton and ecgButton are never hidden here.
        if (!wearFeaturesEnabled) {
            // The heart rate, blood pressure, stress, temperature and sleep buttons are hidden or
            // shown together.
            heartRateButton.setVisibility(View.GONE);
            bpButton.setVisibility(View.GONE);
            stressButton.setVisibility(View.GONE);
            tempButton.setVisibility(View.GONE);
            sleepButton.setVisibility(View.GONE);
        }
        else{
            heartRateButton.setVisibility(View.VISIBLE);
            bpButton.setVisibility(View.VISIBLE);
            stressButton.setVisibility(View.VISIBLE);
            tempButton.setVisibility(View.VISIBLE);
            sleepButton.setVisibility(View.VISIBLE);

        }



        // Each button gets its own ClickListener variant; settings uses 6, the refresh button 7
        // and the install button 0.
        heartRateButton.setOnClickListener(new ClickListener(this, 8));
        bpButton.setOnClickListener(new ClickListener(this, 1));
        ecgButton.setOnClickListener(new ClickListener(this, 2));
        stressButton.setOnClickListener(new ClickListener(this, 3));
        tempButton.setOnClickListener(new ClickListener(this, 4));
        sleepButton.setOnClickListener(new ClickListener(this, 5));

        settingsButton.setOnClickListener(new ClickListener(this, 6));

        // Pull-to-refresh goes to HealthVitalsListener variant 5.
        binding.swipeRefresh.setOnRefreshListener(new HealthVitalsListener(this, 5));


        // rootView is the same view inflated above.
        return binding.rootView;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After this, the binding null checks in updateUi, syncVitals and the animation methods
        // skip all view work from late callbacks.
        binding = null;
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Only the flag is refreshed here; button visibility is not touched.
        wearFeaturesEnabled = EcgSignalUtils.isReady() && EcgSignalUtils.sessionStarted && EcgSignalUtils.modelLoaded;

    }

    @Override
    public final void onStart() {
        super.onStart();

        // Dialogs are only considered while the activity is neither finishing nor destroyed. The
        // repository start below runs either way.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            long today = LocalDate.now().toEpochDay();


            // lastPromptEpochDay holds the epoch day of the last dialog shown. Comparing it with
            // today allows at most one dialog per calendar day.
            if (prefs.preferences.getLong("lastPromptEpochDay", 0L) != today) {
                // The count is only read here, never changed.
                int promptCount = prefs.preferences.getInt("ecgPromptCount", 0);

                // The rating dialog needs at least 5 and a RateMyApp preference that is empty or
                // "Later". Otherwise, at 10 or more the support dialog is considered. For example,
                // count 12 with "Later" shows the rating dialog, and count 7 with any other stored
                // choice shows nothing.
                if (promptCount >= 5 && (prefs.getString("RateMyApp").isEmpty() || "Later".equals(prefs.getString("RateMyApp")))) {
                    // The day is stored before the dialog appears, so closing it still blocks
                    // another prompt the same day.
                    prefs.preferences.edit().putLong("lastPromptEpochDay", today).apply();

                    ExecutorHolder handler = new ExecutorHolder(activity, 8);
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // Create dialog view
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_my_app, null);
                        Button rateNow = dialogView.findViewById(R.id.rate_now);
                        Button remindLater = dialogView.findViewById(R.id.remind_me_later);
                        Button noThanks = dialogView.findViewById(R.id.no_thanks);

                        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                        // The custom layout is set on the builder's d.s before build. Each button
                        // then gets a DialogClickListener variant sharing the handler and the
                        // dialog.
                        builder.d.s = dialogView;
                        AlertDialog dialog = builder.b();

                        // Prevent accidental dismissal
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);

                        // Set listeners
                        rateNow.setOnClickListener(new DialogClickListener(handler, dialog, 0));
                        noThanks.setOnClickListener(new DialogClickListener(handler, dialog, 1));
                        remindLater.setOnClickListener(new DialogClickListener(handler, dialog, 2));

                        dialog.show();
                    }
                }
                else if (promptCount >= 10) {
                    long nextReminder = prefs.preferences.getLong("nextReminder", 0L);
                    long now = System.currentTimeMillis();

                    // A nextReminder of 0 means none was ever stored, so the support dialog is
                    // due. It is not written here.
                    if (nextReminder == 0L || now >= nextReminder) {
                        prefs.preferences.edit().putLong("lastPromptEpochDay", today).apply();

                        // This handler is built with 19, not 8 as in the rating branch, and goes
                        // to both support dialog buttons.
                        ExecutorHolder handler = new ExecutorHolder(activity, 19);
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_support_me, null);
                            Button googleTranslate = dialogView.findViewById(R.id.google_translate);
                            Button dismiss = dialogView.findViewById(R.id.dismiss);

                            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                            builder.d.s = dialogView;
                            AlertDialog dialog = builder.b();

                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);

                            googleTranslate.setOnClickListener(new SupportDialogListener(handler, dialog, 0));
                            dismiss.setOnClickListener(new SupportDialogListener(handler, dialog, 1));

                            dialog.show();
                        }
                    }
                }
            }
        }

        // Cleared on every start, though the automatic sync in updateUi stays off once
        // ecgCheckDone is set.
        ecgPromptShown = false;

        // Each onStart starts the repository, which onStop stops, and resets its vitals.
        repository.start();
        repository.resetVitals();

        // The capability query needs logging to be enabled as well as readiness and an active
        // session. Success goes to ServiceSupplier variant 1 with the repository, and failure to
        // Failures variant 4.
        if (EcgSignalUtils.isReady() && EcgSignalUtils.sessionStarted && EcgSignalUtils.loggingEnabled) {
            SettableTask capabilityTask = WearableClients.getCapabilityClient(repository.context).i();
            capabilityTask.addOnSuccessListener(TaskExecutors.a, new ServiceSupplier(repository, 1));
            capabilityTask.addOnFailureListener(new Failures(4));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        repository.stop();
    }




    @Override
    public final void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {

        // Each tile starts with its title on its own line and a resource string as its value. The
        // ECG tile starts with the loading string and is then fed by the live query below.
        setStyledValue(binding.latestHr,getString(R.string.latest_heart_rate_title) + "\n", getString(R.string.dummy_latest_hr_value));
        setStyledValue(binding.latestBp,getString(R.string.latest_blood_pressure_title) + "\n", getString(R.string.dummy_latest_bp_value));
        setStyledValue(binding.latestEcg, getString(R.string.latest_ecg_title) + "\n", getString(R.string.loading));
        setStyledValue(binding.latestStress,getString(R.string.latest_stress_level_title) + "\n", getString(R.string.stress_high));
        setStyledValue(binding.latestTemp,getString(R.string.latest_temperature_title) + "\n", getString(R.string.dummy_latest_temp_value));
        setStyledValue(binding.latestSleep,getString(R.string.latest_sleep_title) + "\n", getString(R.string.dummy_latest_sleep_value));

        binding.deviceInfo.setText(getString(R.string.connected_to_s, getString(R.string.common_unknown)));
        binding.deviceSync.setText(getString(R.string.last_synced_s, getString(R.string.common_never)));


        TextView ecgText = binding.latestEcg;
        // Gets the invalidation tracker of the database behind the ECG DAO; the cast requires that
        // database to be an AppDb_Impl.
        AppInvalidationTracker dao = ((AppDb_Impl) BackupUtils.getDatabase(requireContext()).getEcgDao().database).getInvalidationTracker();

        // Live query on the ecg_analysis table
        String[] tables = {"ecg_analysis"};
        DatabaseQueryDispatcher query = new DatabaseQueryDispatcher(6);
        // The table names are checked against the tracker before the live data is built from its
        // container.
        dao.validateTableNames(tables);
        LiveDataContainer container = dao.liveDataContainer;

        // Re-runs the DatabaseQueryDispatcher variant 6 query whenever ecg_analysis changes.
        // Results go to a TextObserver writing into the ECG tile for as long as the view lives.
        new RoomLiveData(container.database, container, false, tables, query)
                .observe(getViewLifecycleOwner(), new TextObserver(this, ecgText));
    }

    /**
     * Returns with no binding or while a spin is running. Otherwise it disables the button and
     * dims it to 0.8, then turns it 0 to 360 degrees every 600 ms at constant speed, repeating
     * until stopRefreshAnimation cancels it.
     */
    public final void startRefreshAnimation() {
        if(binding == null){ return;}
        if (rotateAnimator != null && rotateAnimator.isRunning()) return;

        binding.refreshFab.setEnabled(false);
        binding.refreshFab.setAlpha(0.8f);

        rotateAnimator = ObjectAnimator.ofFloat(
                binding.refreshFab,
                View.ROTATION,
                0f,
                360f
        );
        rotateAnimator.setDuration(600);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }
    /**
     * Cancels and drops any running animator even when the view is gone. With a binding it also
     * sets the rotation back to 0, so the button is not left at a partial angle, re-enables it and
     * restores full alpha. With nothing running, only the button state is reset.
     */
    public final void stopRefreshAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if(binding != null) {
            binding.refreshFab.setRotation(0f);
            binding.refreshFab.setEnabled(true);
            binding.refreshFab.setAlpha(1f);
        }
    }

}
