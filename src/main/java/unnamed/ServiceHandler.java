package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** WearableListenerService's handler: runs the events on the service's own thread. */
public final class ServiceHandler extends Handler {
    public final WearDataListener service;

    public ServiceHandler(WearDataListener service, Looper looper) {
        super(looper);
        this.service = service;
    }

    /** Drops the events still waiting, with the reason in the log. */
    public final void a(String reason) {
        if (Log.isLoggable("WearableLS", Log.DEBUG)) {
            Log.d("WearableLS", "dropping pending events: " + reason);
        }
        removeCallbacksAndMessages(null);
    }
}
