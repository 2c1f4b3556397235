/*
 * Builds Wearable API clients on demand: each getter makes a new WearableApiClient with the
 * default options and a kind number, so callers never share an instance, and getApiClient returns
 * the message-client kind.
 */
package unnamed;

import android.content.Context;

/** Wearable's client getters (Wearable.getMessageClient and the like). */
public final class WearableClients {
    public static WearableApiClient getCapabilityClient(Context context) {
        return new WearableApiClient(context, WearableOptions.DEFAULT, 3);
    }

    public static WearableApiClient getMessageClient(Context context) {
        return new WearableApiClient(context, WearableOptions.DEFAULT, 0);
    }

    public static WearableApiClient getNodeClient(Context context) {
        return new WearableApiClient(context, WearableOptions.DEFAULT, 1);
    }

    public static WearableApiClient getApiClient(Context context) {
        return getMessageClient(context);
    }
}
