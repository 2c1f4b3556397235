package unnamed;

/**
 * Library copy: the value the bindings are matched against.
 */
public final class Filter {
    public final Object value;

    public Filter(Object value) {
        this.value = value;
    }
}
