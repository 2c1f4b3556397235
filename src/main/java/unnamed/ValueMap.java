package unnamed;

/** The Wearable DataMap ({@link AssetSource}) as the DataMap decoder names it. */
public final class ValueMap extends AssetSource {
}
