package unnamed;

/**
 * Outlined string concatenation: prefix + first + separator + second.
 */
public final class Formatter {
    public static String concat(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }
}
