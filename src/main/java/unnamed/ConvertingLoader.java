package unnamed;

/**
 * Library copy: Glide's ByteArrayLoader; kind is the id R8 gave the merged loader.
 */
public final class ConvertingLoader implements ResourceLoader {
    public final int kind;
    public final Converter converter;

    public ConvertingLoader(int kind, Converter converter) {
        this.kind = kind;
        this.converter = converter;
    }
}
