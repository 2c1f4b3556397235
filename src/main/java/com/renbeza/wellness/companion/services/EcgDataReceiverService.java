/*
 * Receives ECG recordings from a paired wearable and handles delete requests from it. onCreate
 * builds a handler thread, a ServiceHandler and a binder, and onBind hands that binder back only
 * for the wearable listener actions. handleDataEvents walks a buffer of data events: for each
 * session item it copies the attached asset to internal storage through saveAssetToFile, which
 * blocks, then posts a notification and enqueues an EcgAnalyzeWorker. Delete paths go to
 * handleDeleteRequest, which queues tasks on a single-thread executor. onDestroy takes the shared
 * lock, marks the service destroyed, quits the handler looper and shuts down that executor.
 */
package com.renbeza.wellness.companion.services;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.workers.EcgAnalyzeWorker;
import com.google.android.gms.wearable.Asset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import unnamed.DataMap;
import unnamed.SyntheticHelpers;
import unnamed.WearableClients;
import unnamed.CapabilityEvent;
import unnamed.ChannelResult;
import unnamed.CodedWriter;
import com.google.android.gms.tasks.OnCanceledListener;
import unnamed.ContinuationTasks;
import unnamed.DataEventIterator;
import unnamed.DataEventRef;
import unnamed.DataItemRef;
import unnamed.DispatchRunnable;
import unnamed.Dispatcher;
import unnamed.EntityInserter;
import unnamed.EventBuffer;
import unnamed.ExecutorType;
import unnamed.Failures;
import unnamed.Importer;
import unnamed.ListenerBinder;
import unnamed.MessageDispatcher;
import unnamed.NotificationBuilder;
import unnamed.ProtoRegistry;
import unnamed.PutDataCall;
import unnamed.SettableTask;
import unnamed.ResultThrower;
import unnamed.ServiceHandler;
import unnamed.SnapshotRequest;
import unnamed.TaskContinuation;
import unnamed.TaskExecutors;
import unnamed.TaskResult;
import unnamed.TaskRunnable;
import unnamed.WearCapabilityListener;
import unnamed.WearChannelListener;
import unnamed.WearDataListener;
import unnamed.WearableApiClient;
import unnamed.WearableOptions;
import unnamed.WearableCall;
import unnamed.WearableEvent;
import unnamed.WrapperHolder;

/**
 * Receives ECG session files over the Wearable Data Layer.
 *
 * Data items under /ecg/session/{sessionId} carry an asset with the
 * gzipped CSV recording. The file is saved to internal storage, an
 * EcgAnalyzeWorker is enqueued for it, and a notification is shown
 * when notifications are permitted.
 */
public class EcgDataReceiverService extends Service
        implements WearDataListener,
        WearChannelListener,
        WearCapabilityListener {

    /**
     * Runs delete tasks one at a time, in the order they were submitted. After onDestroy calls
     * shutdown, a further execute is rejected by the executor.
     */
    public final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
    /**
     * Held by onDestroy while it sets destroyed and tears down the handler and executor.
     */
    public final Object lock = new Object();
    /**
     * Set only when still null, so the handler thread is started at most once per instance.
     */
    public Looper handlerLooper;
    public ServiceHandler serviceHandler;
    public ListenerBinder binder;
    public ComponentName componentName;
    public Intent bindIntent;
    /**
     * Written only in onDestroy, while lock is held.
     */
    public boolean destroyed;
    public final MessageDispatcher dispatcher = new MessageDispatcher(new ProtoRegistry(this));

    @Override
    public final void handleDeleteRequest(SnapshotRequest snapshotRequest) {
        String path = snapshotRequest.d;
        String requestId = snapshotRequest.f;
        // A request with no path queues no work.
        if (path == null) {
            return;
        }
        // "/ecg/delete_all" does not match here, because its twelfth character is '_' rather than
        // '/'. It falls through to the equality test below.
        if (path.startsWith("/ecg/delete/")) {
            // "/ecg/delete/" is 12 characters, so "/ecg/delete/abc" yields "abc". The bare prefix
            // yields an empty id.
            String sessionId = path.substring(12);
            // The delete runs on the executor, off the calling thread. Any other path is ignored.
            executor.execute(new TaskRunnable(this, sessionId, requestId, 3));
        } else if ("/ecg/delete_all".equals(path)) {
            executor.execute(new DispatchRunnable(this, 11, requestId));
        }
    }

    /**
     * These listener callbacks are left empty, so such events are received and dropped.
     */
    @Override
    public final void onMessageReceived(WearableEvent wearableEvent) {
    }

    @Override
    public final void onChannelOpened(WearableEvent wearableEvent) {
    }

    @Override
    public final void onCapabilityChanged(CapabilityEvent capabilityEvent) {
    }

    @Override
    public final void onDataChanged(WearableEvent wearableEvent) {
    }

    @Override
    public final void onPeerDisconnected(WearableEvent wearableEvent) {
    }

    /**
     * Each notification is keyed by a tag plus the worker's shared NOTIFICATION_ID. A later notify
     * with the same tag and id replaces this one instead of adding another.
     */
    public final void showReceivedNotification(String tag, String title, String text) {
        // The channel is created here as the worker creates it, since this may be the first post on it.
        getSystemService(android.app.NotificationManager.class).createNotificationChannel(
                new android.app.NotificationChannel("ecg", getString(R.string.notification_channel_ecg_analysis),
                        android.app.NotificationManager.IMPORTANCE_DEFAULT));
        NotificationBuilder builder = new NotificationBuilder(this, "ecg");
        builder.notification.icon = android.R.drawable.stat_sys_download_done;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(text);
        // Priority matters only below API 26. From API 26 on, the importance of the "ecg" channel
        // governs instead.
        builder.priority = Notification.PRIORITY_LOW;
        builder.showWhen = true;
        // Reposting under the same tag and id updates the notification without alerting again.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        // Auto-cancel is off, so tapping the notification does not dismiss it.
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        NotificationManagerCompat.from(this).notify(tag, EcgAnalyzeWorker.NOTIFICATION_ID, builder.build());
    }

    /**
     * Items are handled independently: a failure in one is caught and skipped, and the loop goes
     * on to the next event.
     */
    public final void handleDataEvents(EventBuffer buffer) {
        DataEventIterator iterator = new DataEventIterator(buffer);
        while (iterator.hasNext()) {
            DataEventRef ref = (DataEventRef) iterator.next();
            // Only events of type 1 are handled. Every other type is skipped.
            if (ref.getType() != 1) {
                continue;
            }
            DataItemRef dataItem = new DataItemRef(ref.dataHolder, ref.dataRow, ref.eventIndex);
            String path = dataItem.k().getPath();
            if (path == null || !path.startsWith("/ecg/session/")) {
                continue;
            }
            // "/ecg/session/" is 13 characters, so "/ecg/session/42" gives the session id "42".
            String sessionId = path.substring(13);
            try {
                Asset assetKey = ((DataMap) new WrapperHolder(dataItem).target).getRecordingAsset();
                // An item without a recording asset is skipped: nothing is saved, notified or
                // enqueued for it.
                if (assetKey == null) {
                    continue;
                }
                // Blocks for up to 30 seconds while the asset is fetched. A null result makes the
                // following getAbsolutePath throw, the catch absorbs it, and the item is skipped.
                File file = saveAssetToFile(this, assetKey, sessionId);
                file.getAbsolutePath();
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices
                // always get the notification.
                if (Build.VERSION.SDK_INT < 33
                        || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                    // Using the session id in the tag means a repeat delivery of the same session
                    // replaces its notification rather than stacking a second one.
                    showReceivedNotification("ecg_" + sessionId,
                            getString(R.string.ecg_received),
                            getString(R.string.processing_recording));
                }
                // The worker's input holds the session id and the absolute path of the file just
                // written.
                java.util.LinkedHashMap map = new java.util.LinkedHashMap();
                map.put("sessionId", sessionId);
                map.put("file", file.getAbsolutePath());
                Data inputData = new Data(map);
                Importer.G(inputData);
                OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(EcgAnalyzeWorker.class);
                workRequestBuilder.setInputData(inputData);
                // Not expedited: WorkManager fails expedited work of a Worker without foreground info
                // wherever it takes the device for pre-31 (API 26-30, and all levels with androidx.core 1.5).
                WorkManager.getInstance(this).enqueue(workRequestBuilder.build());
            } catch (Exception e) {
                // Any exception is discarded here.
                e.getMessage();
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // getClass() gives the runtime class, so the component names the service actually being
        // run.
        String name = this.getClass().getName();
        componentName = new ComponentName(this, name);
        if (Log.isLoggable("WearableLS", Log.DEBUG)) {
            Log.d("WearableLS", "onCreate: ".concat(String.valueOf(componentName)));
        }
        if (handlerLooper == null) {
            HandlerThread handlerThread =
                    new HandlerThread("WearableListenerService");
            handlerThread.start();
            handlerLooper = handlerThread.getLooper();
        }
        // Built on the looper above, which is always set by this point.
        serviceHandler = new ServiceHandler(this, handlerLooper);
        // The listener intent is pinned to this component, not left implicit.
        bindIntent = new Intent("com.google.android.gms.wearable.BIND_LISTENER");
        bindIntent.setComponent(componentName);
        binder = new ListenerBinder(this);
    }

    /**
     * Seven wearable actions get the binder. A null intent, a null action or any other action gets
     * null, and the bind is refused.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "com.google.android.gms.wearable.DATA_CHANGED":
                    case "com.google.android.gms.wearable.MESSAGE_RECEIVED":
                    case "com.google.android.gms.wearable.NODE_MIGRATED":
                    case "com.google.android.gms.wearable.CAPABILITY_CHANGED":
                    case "com.google.android.gms.wearable.CHANNEL_EVENT":
                    case "com.google.android.gms.wearable.REQUEST_RECEIVED":
                    case "com.google.android.gms.wearable.BIND_LISTENER":
                        return binder;
                    default:
                        break;
                }
                if (Log.isLoggable("WearableLS", Log.DEBUG)) {
                    Log.d("WearableLS", "onBind: Provided bind intent (" + intent.toString() + ") is not allowed");
                }
            }
        }
        return null;
    }

    @Override
    public final void onDestroy() {
        if (Log.isLoggable("WearableLS", Log.DEBUG)) {
            Log.d("WearableLS", "onDestroy: ".concat(String.valueOf(componentName)));
        }
        synchronized (lock) {
            destroyed = true;
            // A null handler means super.onCreate() never ran. Teardown then stops with an
            // exception instead of quitting a looper that does not exist.
            if (serviceHandler == null) {
                String component = String.valueOf(componentName);
                // 93 is only an initial capacity; the builder grows if the message is longer.
                StringBuilder stringBuilder = new StringBuilder(93 + component.length());
                stringBuilder.append("onDestroy: mServiceHandler not set, did you override onCreate() but forget to call super.onCreate()? component=");
                stringBuilder.append(component);
                throw new IllegalStateException(stringBuilder.toString());
            }

            // quit() discards messages still pending on the handler thread.
            serviceHandler.getLooper().quit();
            serviceHandler.a("quit");
            // shutdown() lets delete tasks already queued finish, but accepts no new ones.
            executor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Fetches an asset by digest and copies it to filesDir/ecg_inbox. The name is built around the
     * session id, and an existing file of that name is overwritten. The caller must not be on the
     * main thread, because the method may block for up to 30 seconds.
     */
    public static File saveAssetToFile(EcgDataReceiverService service, Asset asset, String sessionId) throws IOException, InterruptedException, ExecutionException, TimeoutException {
        InputStream stream = null;
        // A new client is created on every call; none is kept between calls.
        WearableCall wearableCall = new WearableApiClient(service, WearableOptions.DEFAULT, 2).h;

        // Only an asset with a digest and no bytes of its own is fetched. Any other combination is
        // reported as an invalid asset and yields null.
        if (asset.getDigest() != null) {
            if (asset.getData() == null) {
                PutDataCall putDataCall = new PutDataCall(wearableCall, asset, 1);
                wearableCall.a(putDataCall);
                SettableTask task = ContinuationTasks.x(putDataCall, new ProtoRegistry(11));

                boolean complete;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // On the main thread, or on a thread named GoogleApiHandler, the task is never
                // awaited. Dispatcher.e is called with a message, and control reaches the null
                // return at the end.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    Dispatcher.e("Must not be called on the main application thread");
                } else {
                    Looper myLooper = Looper.myLooper();
                    if (myLooper != null && Objects.equals(myLooper.getThread().getName(), "GoogleApiHandler")) {
                        Dispatcher.e("Must not be called on GoogleApiHandler thread.");
                    } else {
                        EntityInserter.requireNonNullWithMessage(task, "Task must not be null");
                        EntityInserter.requireNonNullWithMessage(timeUnit, "TimeUnit must not be null");
                        // The completion flag is read under the task's own monitor.
                        synchronized (task.a) {
                            complete = task.c;
                        }

                        Object taskResult;
                        // An already completed task is read at once, without registering listeners
                        // or waiting.
                        if (complete) {
                            taskResult = ResultThrower.J(task);
                        } else {
                            // Block for up to 30 seconds until the asset's descriptor is available.
                            CodedWriter awaiter = new CodedWriter(14);
                            ExecutorType callbackExecutor = TaskExecutors.b;
                            // The same awaiter is registered for success, failure and
                            // cancellation, so it is attached whatever the outcome.
                            task.addOnSuccessListener(callbackExecutor, awaiter);
                            task.addOnFailureListener(callbackExecutor, awaiter);
                            TaskContinuation continuation = new TaskContinuation((Executor) callbackExecutor, (OnCanceledListener) awaiter);
                            task.b.e(continuation);
                            task.l();
                            // await returns false only after the full 30 seconds pass; that case
                            // becomes a TimeoutException.
                            if (!((CountDownLatch) awaiter.d).await(30L, timeUnit)) {
                                throw new TimeoutException("Timed out waiting for Task");
                            }

                            taskResult = ResultThrower.J(task);
                        }

                        ChannelResult channelResult = ((TaskResult) taskResult).c;
                        // When this flag is set, no stream is opened, the copy is skipped, and the
                        // method returns null.
                        if (channelResult.f) {
                            Dispatcher.e("Cannot access the input stream after release().");
                        } else {
                            if (channelResult.d != null) {
                                // The descriptor is wrapped at most once. The stream is cached on
                                // the result and reused on later calls.
                                if (channelResult.e == null) {
                                    channelResult.e = new ParcelFileDescriptor.AutoCloseInputStream(channelResult.d);
                                }
                                stream = channelResult.e;
                            }
                            File file = new File(service.getFilesDir(), "ecg_inbox");
                            // A failed mkdirs does not stop the method here. Opening the output
                            // file later then fails with an IOException.
                            if (!file.exists() && !file.mkdirs()) {
                                file.getAbsolutePath();
                            }
                            File outputFile = new File(file, SyntheticHelpers.o("ecg_", sessionId, ".csv.gz"));
                            // The separator is appended so a sibling directory such as
                            // "ecg_inbox2" does not pass the prefix test. A session id like "../x"
                            // resolves outside the inbox and is rejected.
                            if (!outputFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                                if (stream != null) {
                                    stream.close();
                                }
                                throw new IOException("Invalid session id: " + sessionId);
                            }

                            try {
                                // try-with-resources closes the output file, and the finally
                                // closes the input even when the copy throws.
                                try (FileOutputStream output = new FileOutputStream(outputFile)) {
                                    byte[] buffer = new byte[65536];
                                    int len;
                                    // read() returns -1 at end of stream, which ends the loop;
                                    // each pass copies up to 64 KiB.
                                    while ((len = stream.read(buffer)) > 0) {
                                        output.write(buffer, 0, len);
                                    }
                                }
                            } finally {
                                stream.close();
                            }

                            outputFile.getAbsolutePath();
                            return outputFile;
                        }
                    }
                }
                return null;
            } else {
                Failures.throwIllegalArgument("invalid asset");
                return null;
            }
        } else {
            Failures.throwIllegalArgument("invalid asset");
            return null;
        }
    }

    /**
     * Builds {"ok":1 or 0,"ts":current millis}, encodes it as UTF-8 and passes it to the message
     * client with the node id and path. Any exception while building or sending is swallowed, so
     * the caller never sees a failure.
     */
    public final void sendAck(String nodeId, String path, boolean success) {
        try {
            JSONObject ack = new JSONObject();
            ack.put("ok", success ? 1 : 0);
            ack.put("ts", System.currentTimeMillis());

            WearableClients.getMessageClient(this)
                    .j(nodeId, path, ack.toString()
                            .getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }
}
