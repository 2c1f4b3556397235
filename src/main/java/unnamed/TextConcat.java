package unnamed;

/**
 * Outlined string concatenation: prefix + number.
 */
public final class TextConcat {
    public static String withNumber(String prefix, int number) {
        return prefix + number;
    }
}
