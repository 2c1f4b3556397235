package unnamed;

/**
 * Library copy: a Glide model loader of the given kind that keeps its models in a cache.
 */
public final class TypedLoader implements ResourceLoader {
    public final int kind;
    public final LoaderCache cache;

    public TypedLoader(int kind, LoaderCache cache) {
        this.kind = kind;
        this.cache = cache;
    }
}
