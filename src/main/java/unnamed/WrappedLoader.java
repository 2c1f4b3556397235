package unnamed;

/**
 * Library copy: a Glide model loader that delegates to the object its factory holds.
 */
public final class WrappedLoader implements ResourceLoader {
    public final WrapperHolder factory;

    public WrappedLoader(WrapperHolder factory) {
        this.factory = factory;
    }
}
