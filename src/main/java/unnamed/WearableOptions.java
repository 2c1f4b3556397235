package unnamed;

/** GoogleApi.Settings of the Wearable clients: {@code DEFAULT} is the default. */
public final class WearableOptions {
    public static final WearableOptions DEFAULT = new WearableOptions();
}
