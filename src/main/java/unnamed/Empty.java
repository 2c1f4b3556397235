package unnamed;

/**
 * Library copy: no match.
 */
public final class Empty implements Result {
    public static final Empty EMPTY = new Empty();

    private Empty() {
    }
}
