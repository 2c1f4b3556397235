package unnamed;

/**
 * Kotlin's joinToString as compiled with defaults: bits of defaultsMask mark the arguments left at
 * their default (2 prefix "", 4 postfix "", 8 no limit, 16 truncated "...", 32 no transform).
 */
public final class Strings {
    private Strings() {
    }

    public static String join(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int defaultsMask) {
        StringBuilder builder = new StringBuilder();
        builder.append((defaultsMask & 2) != 0 || prefix == null ? "" : prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(item);
            first = false;
        }
        builder.append((defaultsMask & 4) != 0 || postfix == null ? "" : postfix);
        return builder.toString();
    }
}
