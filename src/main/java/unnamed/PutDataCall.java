/*
 * Runs one DataApi call against the given data layer and wraps the answer as a ChannelResult for
 * kind 1 or a StatusResult for any other kind. Success and each failure alike end with a result
 * and a status stored under this object's lock. Listeners added before that point are queued and
 * called by run; later ones are called at once by addStatusListener. getResult returns null until
 * run has stored a result.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.StandInWatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A pending Wearable DataApi call: kind 0 puts a {@link PutDataRequest}, kind 1 opens the descriptor
 * of an {@link Asset}. Its status listeners run once the data layer has answered.
 */
public final class PutDataCall {
    public final WearableCall call;
    public final Object request;
    public final int kind;
    private final List<PendingResult.StatusListener> listeners = new ArrayList<>();
    private Object result;
    /**
     * Null until run finishes, so addStatusListener reads it as the "not done yet" marker.
     */
    private Status status;

    public PutDataCall(WearableCall call, Object request, int kind) {
        this.call = call;
        this.request = request;
        this.kind = kind;
    }

    /** Performs the call against the data layer and completes it. */
    public final void run(StandInWatch dataLayer) {
        Object value;
        Status outcome;
        try {
            // Any kind other than 1 takes the put branch, so the request must then be a
            // PutDataRequest or the cast fails into the generic catch.
            if (kind == 1) {
                value = new ChannelResult(Status.RESULT_SUCCESS, dataLayer.getFdForAsset(((Asset) request).getDigest()));
            } else {
                PutDataRequest put = (PutDataRequest) request;
                value = new StatusResult(Status.RESULT_SUCCESS, new DataItemRef(
                        dataLayer.putDataItem(put.uri, put.e, put.d), put.e, Collections.emptyMap()));
            }
            outcome = Status.RESULT_SUCCESS;
        } catch (ApiException e) {
            // ApiException keeps the data layer's own status; other exceptions become
            // INTERNAL_ERROR, and a null message becomes the text "null".
            outcome = e.getStatus();
            value = kind == 1 ? new ChannelResult(outcome, null) : new StatusResult(outcome, null);
        } catch (Exception e) {
            outcome = new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e.getMessage()));
            value = kind == 1 ? new ChannelResult(outcome, null) : new StatusResult(outcome, null);
        }
        List<PendingResult.StatusListener> waiting;
        synchronized (this) {
            result = value;
            status = outcome;
            // The waiting listeners are copied and cleared inside the lock, then called outside
            // it, so each is told once and a listener added afterwards sees the status and is
            // answered directly.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (PendingResult.StatusListener listener : waiting) {
            listener.onComplete(outcome);
        }
    }

    public final void addStatusListener(PendingResult.StatusListener listener) {
        Status done;
        synchronized (this) {
            done = status;
            if (done == null) {
                listeners.add(listener);
            }
        }
        // Called outside the lock, like the listeners in run.
        if (done != null) {
            listener.onComplete(done);
        }
    }

    public final synchronized Object getResult() {
        return result;
    }
}
