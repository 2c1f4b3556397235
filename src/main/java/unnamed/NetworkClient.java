package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Function;

/**
 * The app's watch repository (one per application): which watch is connected, whether it runs the
 * watch app and is within reach, the watch's answer to getWatchInfo, and sending to the watch.
 * {@code nodeId} is the watch node that runs the app, set from the capability answer.
 */
public final class NetworkClient {
    /** The capability the watch app advertises. */
    public static final String CAPABILITY = "ecg_watch_app";
    public static final String GET_WATCH_INFO = "getWatchInfo";

    private static NetworkClient instance;

    public final Context context;
    public volatile String nodeId;
    public final MutableLiveData<Boolean> connectedState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> installedState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> reachableState = new MutableLiveData<>();
    /** The watch's getWatchInfo answer (JSON text), or null while unknown. */
    public final MutableLiveData<String> state = new MutableLiveData<>();
    public SettableTask currentCall;
    public boolean inFlight;
    private int listeners;
    private final Runnable onWatchChanged = this::refreshNodes;

    private NetworkClient(Context context) {
        this.context = context;
    }

    public static synchronized NetworkClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new NetworkClient(app);
        }
        return instance;
    }

    /** Follows the watch's state while a screen shows it. */
    public final void start() {
        startListening();
        refreshNodes();
    }

    public final void stop() {
        stopListening();
    }

    public final synchronized void startListening() {
        if (listeners++ == 0) {
            WearableClients.getCapabilityClient(context).addListener(onWatchChanged);
        }
    }

    public final synchronized void stopListening() {
        if (listeners > 0 && --listeners == 0) {
            WearableClients.getCapabilityClient(context).removeListener(onWatchChanged);
        }
    }

    /** Updates the watch states and asks the watch app for its info (into {@link #state}). */
    public final void refresh() {
        refreshNodes();
        synchronized (this) {
            if (inFlight) {
                return;
            }
            inFlight = true;
        }
        SettableTask call = (SettableTask) WearableClients.getCapabilityClient(context).i().continueWithTask(TaskExecutors.b, capability -> {
            setCapability((CapabilityEvent) capability.getResult());
            return sendMessage(GET_WATCH_INFO, new byte[0]);
        });
        synchronized (this) {
            currentCall = call;
        }
        call.addOnSuccessListener(TaskExecutors.b, reply -> {
            synchronized (this) {
                currentCall = null;
                inFlight = false;
            }
            send(GET_WATCH_INFO, (byte[]) reply, null);
        });
        call.addOnFailureListener(TaskExecutors.b, new RequestErrorHandler(this, GET_WATCH_INFO));
    }

    /** Asks the data layer for the connected nodes and the watch app's capability. */
    public final void refreshNodes() {
        SettableTask nodes = WearableClients.getNodeClient(context).getConnectedNodes();
        nodes.addOnSuccessListener(TaskExecutors.b, result -> connectedState.postValue(!((List) result).isEmpty()));
        nodes.addOnFailureListener(TaskExecutors.b, e -> connectedState.postValue(false));
        SettableTask capability = WearableClients.getCapabilityClient(context).i();
        capability.addOnSuccessListener(TaskExecutors.b, new ServiceSupplier(this, 1));
        capability.addOnFailureListener(TaskExecutors.b, e -> setCapability(new CapabilityEvent(CAPABILITY, java.util.Collections.emptySet())));
    }

    /** Takes the node that runs the watch app (a nearby one first) and whether it is within reach. */
    public final void setCapability(CapabilityEvent capability) {
        RequestData node = null;
        for (RequestData each : capability.nodes) {
            if (node == null || (each.nearby && !node.nearby)) {
                node = each;
            }
        }
        nodeId = node == null ? null : node.id;
        installedState.postValue(node != null);
        reachableState.postValue(node != null && node.nearby);
    }

    /** Drops the pending request and the last watch answer. */
    public final void resetVitals() {
        synchronized (this) {
            currentCall = null;
            inFlight = false;
        }
        state.postValue(null);
    }

    /** A request to the watch app; the task's result is its answer (bytes). */
    public final SettableTask sendMessage(String path, byte[] data) {
        return toWatchApp(path, node -> WearableClients.getMessageClient(context).sendRequest(node, path, data));
    }

    /** A message to the watch app; the task's result is the message's request id. */
    public final SettableTask send(String path, byte[] data) {
        return toWatchApp(path, node -> WearableClients.getMessageClient(context).sendMessage(node, path, data));
    }

    /** Sends to the watch app's node; while none is known yet, the capability query looks it up first. */
    private SettableTask toWatchApp(String path, Function<String, SettableTask> call) {
        String known = nodeId;
        if (known != null) {
            return call.apply(known);
        }
        return (SettableTask) WearableClients.getCapabilityClient(context).i().continueWithTask(TaskExecutors.b, capability -> {
            setCapability((CapabilityEvent) capability.getResult());
            String node = nodeId;
            return node == null ? failed(path) : call.apply(node);
        });
    }

    /** Delivers the outcome of a named request: the answer goes to {@link #state}, a failure is logged. */
    public final void send(String name, byte[] data, Exception error) {
        if (error != null) {
            Log.w("NetworkClient", name + " failed: " + error);
            state.postValue(null);
            return;
        }
        state.postValue(data == null ? null : new String(data, StandardCharsets.UTF_8));
    }

    /** Sends a message to every connected node, without waiting for the outcome. */
    public final void post(String path, byte[] data) {
        WearableApiClient messages = WearableClients.getMessageClient(context);
        SettableTask nodes = WearableClients.getNodeClient(context).getConnectedNodes();
        nodes.addOnSuccessListener(TaskExecutors.b, result -> {
            for (RequestData node : (List<RequestData>) result) {
                messages.sendMessage(node.id, path, data);
            }
        });
    }

    private static SettableTask failed(String path) {
        SettableTask task = new SettableTask();
        task.setException(new IllegalStateException("Companion node not reachable: " + path));
        return task;
    }
}
