package unnamed;

/**
 * Library copy: a kotlinx.coroutines Symbol (as {@link NamedSymbol}).
 */
public final class OwnerMarker extends NamedSymbol {
    public OwnerMarker(String symbol, int kind) {
        super(symbol, kind);
    }
}
