package unnamed;

import android.content.Context;

/** Wearable's client getters: b = message client, c = capability client, and the named ones. */
public final class CapabilityClientProvider {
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
