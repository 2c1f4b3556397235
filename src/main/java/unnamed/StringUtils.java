/*
 * Appends two strings to a caller's builder, returning all its text, earlier contents included.
 */
package unnamed;

/**
 * Outlined string concatenation.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
