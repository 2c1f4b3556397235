package unnamed;

/**
 * Library copy: a kotlinx.coroutines Symbol (as {@link NamedSymbol}).
 */
public final class TaggedMarker extends NamedSymbol {
    public TaggedMarker(String symbol, int kind) {
        super(symbol, kind);
    }
}
