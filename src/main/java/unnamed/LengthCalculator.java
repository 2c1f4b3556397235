package unnamed;

/**
 * Outlined string concatenation: firstLabel + first + secondLabel + second.
 */
public final class LengthCalculator {
    public static String joinNumbers(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }
}
