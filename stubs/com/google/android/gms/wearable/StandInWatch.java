// Stand-in for Google Play services' Wearable data layer on the phone together with the paired
// watch, neither of which can run here. Phone side (what the app's data-layer clients call): the
// connected nodes and their capabilities, message and request sending, data items, and the asset
// store behind getFdForAsset; everything the app sends is recorded. Watch side (what a test or a
// user drives): a recording sent as a data item /ecg/session/<id> with its asset, or a message such
// as /ecg/delete/<id>, delivered into the app's listener service through the binder that
// bindService returns for it, the way Play services delivers them.
package com.google.android.gms.wearable;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.IWearableListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class StandInWatch {
    /** Columns of the data-event rows handed to the listener: one row per asset of an item. */
    public static final String[] EVENT_COLUMNS = {"event_type", "path", "data", "asset_key", "asset_id"};
    public static final int EVENT_CHANGED = 1;
    /** Status codes of the Wearable API: node not connected, asset unavailable. */
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;
    public static final int ASSET_UNAVAILABLE = 4005;
    /** The capability the watch app advertises while it is installed. */
    public static final String APP_CAPABILITY = "ecg_watch_app";
    /** DataMap key of the recording asset, and the value type code of an asset (see DataValue). */
    public static final String RECORDING_KEY = "file";
    public static final int TYPE_ASSET = 13;

    public final String nodeId = "watch-1";
    public final String displayName = "Stand-in watch";
    public final String model = "Stand-in watch";
    public final String appVersionName = "1.0";
    public final int appVersionCode = 1;

    /** What the app sent to the watch: a message, a request or a data item. */
    public static final class Sent {
        public final String kind;
        public final String nodeId;
        public final String path;
        public final byte[] data;

        Sent(String kind, String nodeId, String path, byte[] data) {
            this.kind = kind;
            this.nodeId = nodeId;
            this.path = path;
            this.data = data == null ? new byte[0] : data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return kind + " " + path + " -> " + nodeId + ": " + text();
        }
    }

    private static StandInWatch instance;

    private final Context context;
    private boolean connected = true;
    private boolean appInstalled = true;
    private int nextRequestId = 1;
    private final Map<String, byte[]> assets = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private final Map<ComponentName, IWearableListener> bound = new HashMap<>();
    private final Map<ComponentName, List<Consumer<IWearableListener>>> pending = new HashMap<>();

    private StandInWatch(Context context) {
        this.context = context;
    }

    /** The data layer of this application (a new application starts with a fresh one). */
    public static synchronized StandInWatch get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new StandInWatch(app);
        }
        return instance;
    }

    // ---- Phone side: what the data layer answers the app ----

    public synchronized List<String> connectedNodes() {
        return connected ? Collections.singletonList(nodeId) : Collections.emptyList();
    }

    public String displayName(String id) {
        return nodeId.equals(id) ? displayName : id;
    }

    public synchronized boolean isNearby(String id) {
        return connected && nodeId.equals(id);
    }

    public synchronized List<String> capabilityNodes(String capability) {
        return connected && appInstalled && APP_CAPABILITY.equals(capability)
                ? Collections.singletonList(nodeId) : Collections.emptyList();
    }

    /** Records a message for the watch; returns its request id. */
    public synchronized int sendMessage(String targetNodeId, String path, byte[] data) throws ApiException {
        checkReachable(targetNodeId);
        record(new Sent("message", targetNodeId, path, data));
        return nextRequestId++;
    }

    /** Records a request for the watch app and returns the watch app's answer. */
    public synchronized byte[] sendRequest(String targetNodeId, String path, byte[] data) throws ApiException {
        checkReachable(targetNodeId);
        if (!appInstalled) {
            throw new ApiException(new Status(TARGET_NODE_NOT_CONNECTED, "No app on " + targetNodeId + " handles " + path));
        }
        record(new Sent("request", targetNodeId, path, data));
        if ("getWatchInfo".equals(path)) {
            try {
                return new JSONObject().put("model", model).put("appVersionName", appVersionName)
                        .put("appVersionCode", String.valueOf(appVersionCode)).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new byte[0];
    }

    /** Stores a data item of the app (it reaches the watch); returns its full uri. */
    public synchronized Uri putDataItem(Uri uri, byte[] data, Bundle itemAssets) {
        for (String key : itemAssets.keySet()) {
            Asset asset = itemAssets.getParcelable(key);
            if (asset != null && asset.getData() != null) {
                assets.put(digest(asset.getData()), asset.getData());
            }
        }
        record(new Sent("data item", nodeId, uri.getPath(), data));
        return new Uri.Builder().scheme("wear").authority("phone").path(uri.getPath()).build();
    }

    /** Opens the stored asset of this digest for reading. */
    public ParcelFileDescriptor getFdForAsset(String assetDigest) throws ApiException, IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = assets.get(assetDigest);
        }
        if (bytes == null) {
            throw new ApiException(new Status(ASSET_UNAVAILABLE, "Asset " + assetDigest + " is not available"));
        }
        File dir = new File(context.getCacheDir(), "standin-wear-assets");
        dir.mkdirs();
        File file = new File(dir, assetDigest);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Runs the listener whenever the connection or the installed state of the watch changes. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void checkReachable(String targetNodeId) throws ApiException {
        if (!connected || !nodeId.equals(targetNodeId)) {
            throw new ApiException(new Status(TARGET_NODE_NOT_CONNECTED, "Node " + targetNodeId + " is not connected"));
        }
    }

    private void record(Sent item) {
        sent.add(item);
        notifyAll();
    }

    // ---- Watch side: driving the stand-in watch ----

    /** Everything the app has sent to the watch so far, in order. */
    public synchronized List<Sent> sent() {
        return new ArrayList<>(sent);
    }

    /** Waits until the app has sent something on this path; null when the time runs out. */
    public synchronized Sent awaitSent(String path, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Sent item : sent) {
                if (item.path.equals(path)) {
                    return item;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    public void setConnected(boolean value) {
        synchronized (this) {
            connected = value;
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public void setAppInstalled(boolean value) {
        synchronized (this) {
            appInstalled = value;
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** Sends a recording (gzipped CSV) as the data item /ecg/session/<id>; returns its asset digest. */
    public String sendRecording(String sessionId, byte[] gzCsv) {
        String assetDigest = digest(gzCsv);
        synchronized (this) {
            assets.put(assetDigest, gzCsv);
        }
        sendSessionItem(sessionId, assetDigest);
        return assetDigest;
    }

    /** Sends the data item /ecg/session/<id> naming an asset that never reached the data layer. */
    public void sendRecordingWithoutAsset(String sessionId) {
        sendSessionItem(sessionId, digest(("missing:" + sessionId).getBytes(StandardCharsets.UTF_8)));
    }

    private void sendSessionItem(String sessionId, String assetDigest) {
        Uri uri = new Uri.Builder().scheme("wear").authority(nodeId).path("/ecg/session/" + sessionId).build();
        ContentValues row = new ContentValues();
        row.put("event_type", EVENT_CHANGED);
        row.put("path", uri.toString());
        row.put("data", assetMap(RECORDING_KEY, 0));
        row.put("asset_key", "0");
        row.put("asset_id", assetDigest);
        DataHolder events = DataHolder.builder(EVENT_COLUMNS).withRow(row).build(0);
        deliver("com.google.android.gms.wearable.DATA_CHANGED", uri, listener -> listener.onDataChanged(events));
    }

    /** Sends a message from the watch to the app, e.g. /ecg/delete/<id> or /ecg/delete_all. */
    public void sendMessageToPhone(String path, byte[] data) {
        int requestId;
        synchronized (this) {
            requestId = nextRequestId++;
        }
        Uri uri = new Uri.Builder().scheme("wear").authority(nodeId).path(path).build();
        deliver("com.google.android.gms.wearable.MESSAGE_RECEIVED", uri,
                listener -> listener.onMessageReceived(requestId, path, data, nodeId));
    }

    public void sendDeleteRequest(String sessionId) {
        sendMessageToPhone("/ecg/delete/" + sessionId, new byte[0]);
    }

    public void sendDeleteAll() {
        sendMessageToPhone("/ecg/delete_all", new byte[0]);
    }

    /**
     * Finds the app's listener service whose intent filter takes this event, binds it if needed,
     * and calls its listener entry; events wait until the binding is made.
     */
    private void deliver(String action, Uri uri, Consumer<IWearableListener> call) {
        Intent intent = new Intent(action, uri).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            Log.w("StandInWatch", "No listener service for " + action + " " + uri);
            return;
        }
        ServiceInfo info = services.get(0).serviceInfo;
        ComponentName component = new ComponentName(info.packageName, info.name);
        IWearableListener listener;
        synchronized (this) {
            listener = bound.get(component);
            if (listener == null) {
                List<Consumer<IWearableListener>> waiting = pending.get(component);
                if (waiting != null) {
                    waiting.add(call);
                    return;
                }
                waiting = new ArrayList<>();
                waiting.add(call);
                pending.put(component, waiting);
            }
        }
        if (listener != null) {
            call.accept(listener);
            return;
        }
        Intent bind = new Intent("com.google.android.gms.wearable.BIND_LISTENER").setComponent(component);
        context.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInterface local = binder == null ? null : binder.queryLocalInterface(IWearableListener.DESCRIPTOR);
                List<Consumer<IWearableListener>> waiting;
                synchronized (StandInWatch.this) {
                    waiting = pending.remove(component);
                    if (local instanceof IWearableListener) {
                        bound.put(component, (IWearableListener) local);
                    }
                }
                if (!(local instanceof IWearableListener)) {
                    Log.w("StandInWatch", "Service " + component + " gave no listener binder");
                    return;
                }
                for (Consumer<IWearableListener> each : waiting) {
                    each.accept((IWearableListener) local);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (StandInWatch.this) {
                    bound.remove(component);
                }
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** The watch's encoding of a DataMap holding one asset entry: key -> asset at this index. */
    private static byte[] assetMap(String key, int assetIndex) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        writeTag(value, 1, 0);
        writeVarint(value, TYPE_ASSET);
        writeTag(value, 3, 0);
        writeVarint(value, assetIndex);
        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        writeBytes(entry, 1, key.getBytes(StandardCharsets.UTF_8));
        writeBytes(entry, 2, value.toByteArray());
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        writeBytes(map, 1, entry.toByteArray());
        return map.toByteArray();
    }

    private static void writeTag(ByteArrayOutputStream out, int field, int wireType) {
        writeVarint(out, (field << 3) | wireType);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static void writeBytes(ByteArrayOutputStream out, int field, byte[] bytes) {
        writeTag(out, field, 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
