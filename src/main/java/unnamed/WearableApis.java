package unnamed;

/** The default Wearable client settings, as the service names them. */
public final class WearableApis {
    public static final WearableOptions c = WearableOptions.c;
}
