package unnamed;

/** GoogleApi.Settings of the Wearable clients: {@code c} is the default. */
public final class WearableOptions {
    public static final WearableOptions c = new WearableOptions();
}
