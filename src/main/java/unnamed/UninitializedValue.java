package unnamed;

/**
 * Library copy: Kotlin's marker of a lazy value not computed yet (UNINITIALIZED_VALUE).
 */
public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
