package unnamed;

import android.content.Context;

import com.google.android.gms.wearable.StandInWatch;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The Wearable API clients (merged): {@code h} is the api client that runs their calls. Kinds: 0
 * message client, 1 node client, 2 data client, 3 capability client.
 */
public final class WearableApiClient {
    public final int kind;
    public final WearableOptions settings;
    public final WearableCall h;

    public WearableApiClient(Context context, WearableOptions settings, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.h = new WearableCall(context);
    }

    /** MessageClient.sendMessage: a task with the message's request id. */
    public final SettableTask sendMessage(String nodeId, String path, byte[] data) {
        return h.run(() -> h.dataLayer().sendMessage(nodeId, path, data));
    }

    public final SettableTask j(String nodeId, String path, byte[] data) {
        return sendMessage(nodeId, path, data);
    }

    /** MessageClient.sendRequest: a task with the answer of the node's app. */
    public final SettableTask sendRequest(String nodeId, String path, byte[] data) {
        return h.run(() -> h.dataLayer().sendRequest(nodeId, path, data));
    }

    /** NodeClient.getConnectedNodes: a task with a list of {@link RequestData}. */
    public final SettableTask getConnectedNodes() {
        return h.run(() -> {
            StandInWatch dataLayer = h.dataLayer();
            List<RequestData> nodes = new ArrayList<>();
            for (String id : dataLayer.connectedNodes()) {
                nodes.add(new RequestData(id, dataLayer.displayName(id), dataLayer.isNearby(id)));
            }
            return nodes;
        });
    }

    public final SettableTask getNodes() {
        return getConnectedNodes();
    }

    /** CapabilityClient.getCapability for the watch app's capability: a task with a {@link CapabilityEvent}. */
    public final SettableTask i() {
        return h.run(() -> {
            StandInWatch dataLayer = h.dataLayer();
            Set<RequestData> nodes = new LinkedHashSet<>();
            for (String id : dataLayer.capabilityNodes(NetworkClient.CAPABILITY)) {
                nodes.add(new RequestData(id, dataLayer.displayName(id), dataLayer.isNearby(id)));
            }
            return new CapabilityEvent(NetworkClient.CAPABILITY, nodes);
        });
    }

    /** CapabilityClient.addListener: runs the listener when the watch's nodes or capabilities change. */
    public final void addListener(Runnable listener) {
        h.dataLayer().addListener(listener);
    }

    public final void removeListener(Runnable listener) {
        h.dataLayer().removeListener(listener);
    }
}
