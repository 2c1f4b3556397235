package unnamed;

/**
 * R8-synthesized helpers gathered under one name: the base of the desugared records
 * ({@link CacheEntryKey}, {@link ChartMarker}), the utilities of the app's two unboxed enums
 * (onboarding stages and gender, each value an int code = ordinal + 1) and outlined string and
 * exception helpers.
 */
public abstract class SyntheticHelpers {
    /** Onboarding stages in flow order; the names are stored in pref "app_stage" and sent as "start_stage". */
    private static final String[] STAGES = {"WELCOME", "BETA", "DISCLAIMER", "AGREEMENT", "RESTORE", "PROFILE", "FINAL", "DONE"};

    /** Genders in the order of the profile radio buttons; the names are stored in pref "gender". */
    private static final String[] GENDERS = {"MALE", "FEMALE", "OTHER"};

    /** The codes 1..count of an unboxed enum with count values. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /** Name of an onboarding stage code. */
    public static String name(int code) {
        return STAGES[ordinal(code)];
    }

    /** Ordinal of an onboarding stage code. */
    public static int ordinal(int code) {
        if (code == 0) {
            throw new NullPointerException();
        }
        return code - 1;
    }

    /** Name of a gender code. */
    public static String nameOf(int code) {
        return GENDERS[ordinalOf(code)];
    }

    /** Ordinal of a gender code. */
    public static int ordinalOf(int code) {
        if (code == 0) {
            throw new NullPointerException();
        }
        return code - 1;
    }

    public static String o(String first, Object second, String third) {
        return first + second + third;
    }

    public static String format(String first, Object second, String third) {
        return first + second + third;
    }

    public static StringBuilder builderOf(String first, Object second, String third) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }

    /** The exception a lite message without its required fields is rejected with. */
    public static RuntimeException newException(Object message) {
        return new IllegalStateException("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
