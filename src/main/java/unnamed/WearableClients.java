package unnamed;

import android.content.Context;

/** Wearable's client getters (Wearable.getMessageClient and the like): b = message client, c = capability client. */
public final class WearableClients {
    public static WearableApiClient b(Context context) {
        return getMessageClient(context);
    }

    public static WearableApiClient c(Context context) {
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
