package unnamed;

/**
 * Kotlin's Reflection.getOrCreateKotlinClass (a).
 */
public final class Reflection {
    private Reflection() {
    }

    public static ClassInfo a(Class<?> type) {
        return ClassInfoFactory.of(type);
    }
}
