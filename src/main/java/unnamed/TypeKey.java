package unnamed;

/**
 * A key naming a type; b() is its qualified name (KClass.getQualifiedName), null for local and
 * anonymous classes.
 */
public interface TypeKey {
    default String b() {
        return getClass().getName();
    }
}
