package unnamed;

import android.os.Bundle;

/**
 * Library copy: BaseGmsClient's callback of a service binding result: status code 0 is success,
 * anything else a failure with that code.
 */
public abstract class ConnectionEvents {
    public final com.google.android.gms.common.internal.a client;
    public final int statusCode;
    public final Bundle resolution;

    public ConnectionEvents(com.google.android.gms.common.internal.a client, int statusCode, Bundle resolution) {
        this.client = client;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public abstract boolean handleSuccess();

    public abstract void handleFailure(ConnectionStatus status);
}
