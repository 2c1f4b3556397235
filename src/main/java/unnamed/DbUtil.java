package unnamed;

/**
 * Merged static helpers. joinKey and joinKey3 build Play Asset Delivery's keys "a:b" and "a:b:c".
 */
public final class DbUtil {
    public static String joinKey(String first, String second) {
        return first + ":" + second;
    }

    public static String joinKey3(String first, String second, String third) {
        return first + ":" + second + ":" + third;
    }
}
