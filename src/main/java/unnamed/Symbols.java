package unnamed;

/**
 * Library copy: kotlinx's NULL surrogate of flows (stands for a null value in atomic state).
 */
public final class Symbols {
    public static final NamedSymbol NULL = new NamedSymbol("NULL", 3);

    private Symbols() {
    }
}
