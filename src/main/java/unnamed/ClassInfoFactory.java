/*
 * Wraps a Java class in a ClassInfo, which adds its Kotlin class.
 */
package unnamed;

/**
 * Kotlin's Reflection.getOrCreateKotlinClass.
 */
public final class ClassInfoFactory {
    private ClassInfoFactory() {
    }

    public static ClassInfo of(Class<?> type) {
        return new ClassInfo(type);
    }
}
