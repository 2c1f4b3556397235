package unnamed;

/**
 * Library copy: a match, with the matched value.
 */
public final class Found implements Result {
    public final Object value;

    public Found(Object value) {
        this.value = value;
    }
}
