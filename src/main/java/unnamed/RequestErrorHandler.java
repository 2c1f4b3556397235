package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * An {@link OnFailureListener} that forwards a failed request to the {@link NetworkClient}.
 */
public final class RequestErrorHandler implements OnFailureListener {
    public final int mode;
    public final NetworkClient client;
    public final String fileName;

    public RequestErrorHandler(NetworkClient client, String fileName) {
        mode = 0;
        this.client = client;
        this.fileName = fileName;
    }

    // The second argument is not used.
    public RequestErrorHandler(NetworkClient client, String ignored, String fileName) {
        mode = 1;
        this.client = client;
        this.fileName = fileName;
    }

    @Override
    public final void onFailure(Exception exception) {
        // Mode 0, from the two-argument constructor, also clears the client's pending call and
        // in-flight flag. Mode 1 only reports the failure.
        switch (mode) {
            case 0:
                // Clear the pending call before reporting the failure.
                client.currentCall = null;
                client.inFlight = false;
                // Both modes report the failure for fileName with null as the data.
                client.send(fileName, null, exception);
                return;
            default:
                client.send(fileName, null, exception);
                return;
        }
    }
}
