/*
 * Receives data-layer calls on a binder thread and forwards each one as a runnable to the
 * service's handler. Data changes are wrapped in an event buffer that is released after handling,
 * and messages become delete requests. Posting happens under the service lock and is refused once
 * the service is marked destroyed.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.IWearableListener;
import com.renbeza.wellness.companion.services.EcgDataReceiverService;

/**
 * WearableListenerService's binder: the data layer calls it, and it hands each event to the
 * service's handler thread unless the service is already destroyed.
 */
public final class ListenerBinder extends Binder implements IWearableListener {
    public final EcgDataReceiverService service;

    public ListenerBinder(EcgDataReceiverService service) {
        this.service = service;
        // Registering this object for the descriptor lets in-process lookups return it directly.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onDataChanged(DataHolder events) {
        boolean posted = post("onDataItemChanged", () -> {
            EventBuffer buffer = new EventBuffer(events);
            try {
                service.handleDataEvents(buffer);
            } finally {
                buffer.release();
            }
        });
        // When nothing was posted, no buffer took over the holder, so it is closed here.
        if (!posted) {
            events.close();
        }
    }

    @Override
    public void onMessageReceived(int requestId, String path, byte[] data, String sourceNodeId) {
        post("onMessageReceived", () -> service.handleDeleteRequest(new SnapshotRequest(requestId, path, data, sourceNodeId)));
    }

    private boolean post(String what, Runnable work) {
        if (Log.isLoggable("WearableLS", Log.DEBUG)) {
            Log.d("WearableLS", what + ": " + service.componentName);
        }
        // Checking destroyed and posting under one lock means no work is queued after the service
        // marks itself destroyed.
        synchronized (service.lock) {
            if (service.destroyed) {
                return false;
            }
            service.serviceHandler.post(work);
            return true;
        }
    }
}
