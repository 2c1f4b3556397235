package unnamed;

/**
 * Library copy: one header value of Glide's LazyHeaders (StringHeaderFactory).
 */
public final class HeaderEntry {
    public final String value;

    public HeaderEntry(String value) {
        this.value = value;
    }
}
