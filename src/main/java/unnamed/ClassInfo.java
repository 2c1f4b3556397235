package unnamed;

import kotlin.reflect.KClass;

/**
 * A class as Kotlin reflection names it (KClass), as a {@link TypeKey}.
 */
public final class ClassInfo implements TypeKey {
    public final Class<?> javaClass;
    public final KClass<?> kotlinClass;

    public ClassInfo(Class<?> javaClass) {
        this.javaClass = javaClass;
        this.kotlinClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(javaClass);
    }

    public String getQualifiedName() {
        return kotlinClass.getQualifiedName();
    }

    @Override
    public String b() {
        return getQualifiedName();
    }
}
