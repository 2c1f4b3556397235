package unnamed;

import android.content.Context;

/** Wearable.getMessageClient, as BackgroundTask names it. */
public final class ServiceLocator {
    public static WearableApiClient get(Context context) {
        return WearableClients.getMessageClient(context);
    }
}
