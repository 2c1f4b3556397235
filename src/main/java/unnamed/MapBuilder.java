package unnamed;

/**
 * Library copy: Kotlin's map/set builder as its build() reaches it: frozen once built, and the
 * shared empty instance standing for any empty result.
 */
public final class MapBuilder {
    public static final MapBuilder EMPTY = new MapBuilder();

    static {
        EMPTY.readOnly = true;
    }

    public boolean readOnly;
    public int size;

    public void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
