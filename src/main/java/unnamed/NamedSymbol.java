package unnamed;

/**
 * Library copy: a kotlinx.coroutines internal Symbol, a unique marker object with a name.
 */
public class NamedSymbol {
    public final String symbol;
    public final int kind;

    public NamedSymbol(String symbol, int kind) {
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
