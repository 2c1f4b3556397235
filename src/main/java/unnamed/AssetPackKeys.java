package unnamed;

/**
 * Play Asset Delivery's bundle keys: joinKey and joinKey3 build "a:b" and "a:b:c".
 */
public final class AssetPackKeys {
    public static String joinKey(String first, String second) {
        return first + ":" + second;
    }

    public static String joinKey3(String first, String second, String third) {
        return first + ":" + second + ":" + third;
    }
}
