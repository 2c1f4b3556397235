package unnamed;

/**
 * Library copy: the default options of a Play services API; kind picks the variant.
 */
public final class AuthOptions {
    public final int kind;

    public AuthOptions(int kind) {
        this.kind = kind;
    }
}
