/*
 * A single Runnable type whose integer kind picks one of several unrelated jobs, with up to three
 * untyped operands and an optional callback cast back inside each case, so constructor argument
 * order must match what that case reads. The jobs cover WorkManager plumbing (copying stored tags
 * onto a request builder, starting a worker for a start token and handling its finished future),
 * event-transport scheduling, view-transition cleanup, ECG record deletion, note saving and
 * detail-screen setup, emoji font loading, backup inspection and cancellable result completion.
 * Case 10 builds a case-8 instance as the listener for the worker future it starts; both
 * coordinate through the broadcaster's lock, running-worker map and pending-token sets.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.work.impl.WorkDatabase;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.db.AppDb_Impl;
import com.renbeza.wellness.companion.navigation.activities.ecg.EcgDetailActivity;
import com.renbeza.wellness.companion.services.EcgDataReceiverService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public final class TaskRunnable implements Runnable {
    /**
     * The meaning of first, second and third depends entirely on kind; each case documents its own
     * casts.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    
    // selects which task run() performs
    public final int kind;
    /**
     * Set only by the event constructor and read only by case 1.
     */
    public ScheduleCallback callback;
    
    /**
     * The file name goes in second and the URI in third, matching the casts in case 9.
     */
    public TaskRunnable(RestoreBackupController controller, Uri backupFileUri, String fileName) {
        this.kind = 9;
        this.first = controller;
        this.third = backupFileUri;
        this.second = fileName;
    }
    
    /**
     * Case 1 tells the callback whether the event was scheduled.
     */
    public TaskRunnable(EventDispatcher dispatcher, EventRequest request, ScheduleCallback callback, EventPayload payload) {
        this.kind = 1;
        this.first = dispatcher;
        this.second = request;
        this.third = payload;
        this.callback = callback;
    }
    
    /**
     * For jobs that need one operand; second and third stay null.
     */
    public TaskRunnable(int kind, Object first) {
        this(first, null, null, kind);
    }

    /**
     * Note that kind comes last here, unlike in the two-argument constructor.
     */
    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        
        this.kind = kind;
    }
    
    @Override
    public final void run() {
        // Kinds 0 to 10 and 18 have their own cases; any other value, including negatives, runs
        // the default result-supplier job.
        switch (kind) {
            case 0: {
                final WorkDatabase workDatabase = (WorkDatabase) this.first;
                final String id = (String) this.second;
                final WorkRequestBuilder builder = (WorkRequestBuilder) this.third;
                WorkTags dao = new WorkTags(workDatabase);

                // getClass on dao and id is a null check that throws NullPointerException before
                // the query runs.
                dao.getClass();
                id.getClass();
                // The stored tags for the id are read through the database and returned as a list
                // of strings.
                List<String> tagsList = (List<String>) EcgAnalysis.performSuspending(dao.database, true, false, new LookupQuery(id, 10));

                // Tags are added in list order; an empty list leaves the builder unchanged.
                for (String tag : tagsList) {
                    AnalysisTextFormatter.addTag(builder, tag);
                }

                return;
            }

            case 1: {
                final EventDispatcher dispatcher = (EventDispatcher) this.first;
                final EventRequest request = (EventRequest) this.second;
                final String backendName = request.backendName;
                final EventPayload payload = (EventPayload) this.third;
                dispatcher.getClass();
        
                final Logger logger = EventDispatcher.LOGGER;
                try {
                    final BackendFactory factory = dispatcher.backendRegistry.get(backendName);
                    
                    // An unregistered backend name is logged and the event is dropped. Nothing is
                    // thrown to the caller; the callback gets the exception.
                    if (factory == null) {
                        final String errorMessage = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(errorMessage);
                        callback.onSchedule(new IllegalArgumentException(errorMessage));
                        return;
                    }
                    
                    // The cast assumes the registry holds this concrete factory; a
                    // ClassCastException falls into the catch and reaches the callback.
                    final ConcreteBackendFactory concreteFactory = (ConcreteBackendFactory) factory;
                    EventPayload event = concreteFactory.create(payload);
                    
                    // The callback gets null as soon as the dispatch task is queued, not when the
                    // event is delivered; a failure in create or execute is reported through the
                    // catch instead.
                    dispatcher.executor.execute(new DispatchTask(dispatcher, request, event, 0));
                    callback.onSchedule(null);
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onSchedule(e);
                }
                return;
            }
            case 2: {
                final ViewTransitionHelper helper = (ViewTransitionHelper) this.first;
                final View view = (View) this.second;
                final OperationCompletion completion = (AnimationCompletion) this.third;
                
                // The view is released from the container's transition before the completion runs,
                // so whoever reacts to the completion sees it finished.
                helper.container.endViewTransition(view);
                completion.complete();
                
                return;
            }
            case 3: {
                EcgDataReceiverService service = (EcgDataReceiverService) this.first;
                final String id = (String) this.second;
                final String replyTo = (String) this.third;
                
                final Context ctx = service.getApplicationContext();
                boolean deleted = false;
                // The acknowledgement is always sent; deleted becomes true only if the row
                // deletion finishes without throwing. A record that is not found skips the file
                // step, but deleteByIds still runs.
                try {
                    AppDb db = BackupUtils.getDatabase(ctx);
                    
                    final AnalysisRecord rec = db.getEcgDao().findById(id);
                    if (rec != null && rec.filePath != null && !rec.filePath.trim().isEmpty()) {
                        try {
                            // A failure to delete the data file is ignored so that it cannot block
                            // removing the database row.
                            new File(rec.filePath).delete();
                        }
                        catch (Exception ignored) {}
                    }
                    
                    db.getEcgDao().deleteByIds(Collections.singletonList(id));
                    deleted = true;
                } catch (Exception ignored) {}
                
                service.sendAck(replyTo, "/ecg/delete_ack/" + id, deleted);
                return;
            }
            case 4: {
                final EcgDetailActivity ecgDetailActivity = (EcgDetailActivity) this.first;
                final String timestamp = (String) this.second;
                final String notes = (String) this.third;

                final AppDb db = BackupUtils.getDatabase(ecgDetailActivity);
                // Updates the notes of the record with this timestamp and returns the number of
                // changed rows; 0 means no such record, so a new one is built and upserted with
                // the profile and notes.
                final int updatedRows = (Integer) EcgAnalysis.performSuspending((AppDb_Impl) db.getEcgDao().database, false, true, new CallableTask(notes, 1, timestamp));
        
                if (updatedRows == 0) {
                    final AnalysisRecord record = ecgDetailActivity.createRecord(timestamp);
                    record.profileId = ecgDetailActivity.profileId;
                    record.notes = notes;
                    db.getEcgDao().upsert(record);
                }
        
                // The field is set on this thread, and the views are changed only inside the
                // posted UI-thread runnable.
                ecgDetailActivity.notes = notes;
                ecgDetailActivity.runOnUiThread(new EcgDetailUpdater(ecgDetailActivity, notes, 1));
                
                return;
            }
            case 5: {
                EcgDetailActivity ecgDetailActivity = (EcgDetailActivity) this.first;
                final AnalysisRecord record = (AnalysisRecord) this.second;
                final AnalysisResult analysis = (AnalysisResult) this.third;

                int samplingRate;
                // The warning icon gets a click action only when aiCode equals "O"; otherwise its
                // listener is left as it was.
                final boolean isNormal = "O".equals(record.aiCode);
                if (isNormal) {
                    ecgDetailActivity.warnIcon.setOnClickListener(new ClickAction(ecgDetailActivity, 9));
                }

                final EcgSession session = (EcgSession) ecgDetailActivity.parsedEcg.session;
                final String when = EntityInserter.formatTimestamp(session.deviceId, String.valueOf(session.startTime));
        
                final String result = AnalysisTextFormatter.formatAiCode(ecgDetailActivity, record.aiCode);
                final String titleStr = ecgDetailActivity.getString(R.string.ecg_detail_title_with_when, result, when);
                ecgDetailActivity.titleText.setText(titleStr);
        
                // An absent or empty gate code leaves the reason empty; a code that fails to parse
                // with IllegalArgumentException or NullPointerException shows the fallback string
                // instead.
                final String rawGateReason = record.aiGateResult;
                final boolean hasGateCode = rawGateReason != null && !rawGateReason.isEmpty();
                String gateReason = "";
                
                if (hasGateCode) {
                    try {
                        gateReason = EcgAnalysis.getGateReasonText(ecgDetailActivity, MessageFormatter.parseGateCode(rawGateReason));
                    } catch (IllegalArgumentException | NullPointerException e2) {
                        gateReason = ecgDetailActivity.getString(R.string.ai_gate_reason_fallback);
                    }
                }
        
                ecgDetailActivity.aiGateReason = gateReason;
                ecgDetailActivity.remarksText.setText(ecgDetailActivity.buildSummary(record, gateReason));
        
                // The sample rate comes from the analysis result first, then from the AI session
                // metadata, and is 256 when neither is present.
                if (analysis.srHz != null) {
                    samplingRate = analysis.srHz.intValue();
                } else {
                    final AiEcgModel aiEcgSession = ecgDetailActivity.aiSession;
                    samplingRate = aiEcgSession != null ? aiEcgSession.meta.fs : 256;
                }
        
                ecgDetailActivity.sampleRate = samplingRate;
                return;
            }
            case 6: {
                final FontProviderHolder fontProviderHolder = (FontProviderHolder) this.first;
                final BackupUtils metadataRepoInitializer = (BackupUtils) this.second;
                final ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                try {
                    // A missing provider throws inside the try, so it takes the same failure path
                    // as any other Throwable: the initializer is told and the executor is shut
                    // down.
                    final ProviderResult result = CursorHelper.findProvider(fontProviderHolder.request);
                    if (result == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    
                    final FontMetadataLoader loader = (FontMetadataLoader) result.loader;
                    
                    // The executor is stored under the loader's lock before load starts, so the
                    // loader already sees it when loading begins.
                    synchronized (loader.lock) {
                        loader.executor = executor;
                    }
                    loader.load(new LoadCallback(metadataRepoInitializer, executor));
                } catch (Throwable e2) {
                    metadataRepoInitializer.onFailure(e2);
                    executor.shutdown();
                }
                
                return;
            }
            
            case 7: {
                final AtomicBoolean canceled = (AtomicBoolean) this.first;
                final ResultCompleter completer = (ResultCompleter) this.second;
                final VoidTask operation = (VoidTask) this.third;
                // If the flag is already set, neither complete nor fail is called; otherwise the
                // completer gets null on success or the thrown Throwable.
                if (!canceled.get()) {
                    try {
                        operation.run();
                        completer.complete(null);
                    } catch (Throwable e) {
                        completer.fail(e);
                    }
                }
                return;
            }
            case 8: {
                // Stays true when get() is interrupted or the work failed, so an unknown outcome
                // asks for a reschedule.
                boolean isNeedsReschedule = true;
                final Broadcaster broadcaster = (Broadcaster) this.first;
                final FutureHolder listenableFuture = (FutureHolder) this.second;
                final WorkRunner workerWrapper = (WorkRunner) this.third;
                broadcaster.getClass();
                try {
                    isNeedsReschedule = ((Boolean) listenableFuture.future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException e2) {}
        
                synchronized (broadcaster.lock) {
                    final String workSpecId = workerWrapper.id;
                    final WorkGenerationalId notificationInfo = ResultThrower.toChange(workerWrapper.workSpec);
                    final String stringId = notificationInfo.id;
                    // The entry is removed only if it still maps to this wrapper, so a newer
                    // wrapper registered for the same id is kept.
                    if (broadcaster.getRunningWorker(stringId) == workerWrapper) {
                        broadcaster.removeRunning(stringId);
                    }
        
                    final androidx.work.Logger logger = androidx.work.Logger.get();
                    final String simpleName = Broadcaster.class.getSimpleName();
                    String str = isNeedsReschedule ? "true" : "false";
                    logger.info(Broadcaster.TAG, simpleName + " " + stringId + " executed; reschedule = " + str);
        
                    final ArrayList listeners = broadcaster.listeners;
                    for (Object obj : listeners) {
                        ((OnResultListener) obj).onExecuted(notificationInfo, isNeedsReschedule);
                    }
                    // Returning inside the synchronized block also ends case 8, so control does
                    // not fall through into case 9.
                    return;
                }
            }
            case 9: {
                RestoreBackupController controller = (RestoreBackupController) this.first;
                final Uri backupFileUri = (Uri) this.third;
                final String unencryptedFileName = (String) this.second;

                BackupInspection inspection;
                final androidx.fragment.app.Fragment fragment = controller.fragment;
                try {
                    // requireContext throws once the fragment is detached; that case lands in the
                    // catch, where isAdded is false and nothing is posted.
                    inspection = BackupUtils.inspectBackup(fragment.requireContext(), backupFileUri, unencryptedFileName);
                    // Results go to the UI thread only while the fragment is still added, so no
                    // callback reaches a detached fragment.
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new BackupRunnable(controller, backupFileUri, unencryptedFileName, inspection, 0));
                    }
                } catch (Exception e2) {
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new ErrorRunnable(controller, e2, 0));
                    }
                }
                return;
            }
            case 10: {
                final ExecutorHolder holder = (ExecutorHolder) this.first;
                final StartStopToken pendingChange = (StartStopToken) this.second;
                final Broadcaster broadcaster2 = (Broadcaster) holder.broadcaster;
                broadcaster2.getClass();
                final WorkGenerationalId change = pendingChange.id;
                final String workSpecIdAndGeneration = change.id;
                final ArrayList arrayList = new ArrayList();
                final androidx.room.RoomDatabase dataSource = broadcaster2.workDatabase;
                
                final WorkSpecLookup workSpecLookup = new WorkSpecLookup(broadcaster2, arrayList, workSpecIdAndGeneration);
                final TransactionWrapper transactionWrapper = new TransactionWrapper(8, workSpecLookup);
                // Reads the work spec in one transaction and, through the lookup, fills arrayList
                // with its tags.
                final WorkInfoItem workSpec = (WorkInfoItem) dataSource.runInTransaction(transactionWrapper);
                
                if (workSpec == null) {
                    androidx.work.Logger.get().warning(Broadcaster.TAG, "Didn't find WorkSpec for id " + change);
                    ((QueueExecutor) broadcaster2.scheduler.taskExecutor).execute(new DispatchRunnable(broadcaster2, 20, change));
                    // With no stored spec, the change is handed back to the task executor as kind
                    // 20 and no worker starts.
                    return;
                }
                
                Object lock = broadcaster2.lock;
                synchronized (lock) {
                    boolean processingOnThisDevice;
                    // Java monitors are reentrant, so taking broadcaster2.lock again inside the
                    // outer block does not block.
                    synchronized (broadcaster2.lock) {
                        processingOnThisDevice = broadcaster2.getRunningWorker(workSpecIdAndGeneration) != null;
                    }
                    if (processingOnThisDevice) {
                        final Set pendingChanges = (Set) broadcaster2.pending.get(workSpecIdAndGeneration);
                        // Only the first token in the pending set is compared: the same generation
                        // joins the set, and a different one is handed back as kind 20.
                        final boolean isPending = ((StartStopToken) pendingChanges.iterator().next()).id.generation == change.generation;
                        
                        if (!isPending) {
                            ((QueueExecutor) broadcaster2.scheduler.taskExecutor).execute(new DispatchRunnable(broadcaster2, 20, change));
                        }
                        else {
                            pendingChanges.add(pendingChange);
                            androidx.work.Logger.get().info(Broadcaster.TAG, "Work " + change + " is already enqueued for processing");
                        }
                        return;
                    }
                    // A stored spec whose generation differs from the token's is not started and
                    // is handed back as kind 20.
                    if (workSpec.generation != change.generation) {
                        ((QueueExecutor) broadcaster2.scheduler.taskExecutor).execute(new DispatchRunnable(broadcaster2, 20, change));
                        return;
                    }
                    final Context context = broadcaster2.context;
                    final WorkConfiguration configuration = broadcaster2.configuration;
                    final TaskExecutor workManagerTaskExecutor = broadcaster2.scheduler;
                    final WorkDatabase database = broadcaster2.workDatabase;
                    context.getClass();
                    broadcaster2.getClass();
                    final WorkRunnerBuilder builder = new WorkRunnerBuilder();
                    builder.configuration = configuration;
                    builder.scheduler = workManagerTaskExecutor;
                    builder.broadcaster = broadcaster2;
                    builder.database = database;
                    builder.workSpec = workSpec;
                    builder.tags = arrayList;
                    final Context applicationContext = context.getApplicationContext();
                    applicationContext.getClass();
                    builder.context = applicationContext;
                    
                    final WorkRunner workerWrapper2 = new WorkRunner(builder);

                    final TaskDispatcher dispatcher = (TaskDispatcher) workerWrapper2.config.workerDispatcher;
                    final SimpleJob session = new SimpleJob(null);
                    dispatcher.getClass();
                    // The worker block runs as a job launched on the configured worker dispatcher
                    // and is exposed as a future.
                    final Cancellation job = LaunchContexts.launch(dispatcher, session);
                    final WorkerBlock workerBlock = new WorkerBlock(workerWrapper2, null, 1);
                    final StartMode startMode = StartMode.DEFAULT;
                    job.getClass();
                    final FutureHolder future = ViewProperty.toFuture(new DispatchTask(job, startMode, workerBlock, 2));
                    // When the future finishes, a case-8 instance on the task executor reads its
                    // reschedule result and removes the running entry.
                    future.future.addListener(new TaskRunnable(broadcaster2, future, workerWrapper2, 8), (QueueExecutor) broadcaster2.scheduler.taskExecutor);
                    // The running wrapper and a new pending set holding this token are recorded
                    // under the lock, which cases 8 and 10 both check.
                    broadcaster2.runningWrappers.put(workSpecIdAndGeneration, workerWrapper2);
                    final Set set = new HashSet();
                    set.add(pendingChange);
                    broadcaster2.pending.put(workSpecIdAndGeneration, set);
                }
                // Logged after the lock is released and only on the path that started a worker.
                androidx.work.Logger.get().info(Broadcaster.TAG, Broadcaster.class.getSimpleName() + ": processing " + change);
                return;
            }
            case 18: {
                // A downloaded in-app update (first: the WrapperHolder(23, MainActivity) listener).
                com.renbeza.wellness.companion.MainActivity.showUpdateReadyDialog(
                        (com.renbeza.wellness.companion.MainActivity) ((WrapperHolder) this.first).target);
                return;
            }
            // Same as case 7, except that the completer receives the supplier's value; a Throwable
            // from get() goes to fail instead.
            default: {
                final AtomicBoolean canceled = (AtomicBoolean) this.first;
                final ResultCompleter completer = (ResultCompleter) this.second;
                final ResultSupplier resultSupplier = (ResultSupplier) this.third;
                if (!canceled.get()) {
                    try {
                        completer.complete(resultSupplier.get());
                    } catch (Throwable e) {
                        completer.fail(e);
                    }
                }
            }
        }
	}
    
}
