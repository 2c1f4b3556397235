/*
 * Forwards a connection outcome to the client it was built with: handleSuccess reports
 * ConnectionStatus.SUCCESS and returns true, and handleFailure reports the status it is given.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionStatusHandler extends ConnectionEvents {
    public final com.google.android.gms.common.internal.a client;

    public ConnectionStatusHandler(com.google.android.gms.common.internal.a client, int i, Bundle bundle) {
        super(client, i, bundle);
        this.client = client;
    }

    @Override
    public final boolean handleSuccess() {
        this.client.i.a(ConnectionStatus.SUCCESS);
        return true;
    }

    @Override
    public final void handleFailure(ConnectionStatus status) {
        com.google.android.gms.common.internal.a connectionClient = this.client;
        // Throws NullPointerException here if the client is null, before any status is forwarded.
        connectionClient.getClass();
        connectionClient.i.a(status);
        System.currentTimeMillis();
    }
}
