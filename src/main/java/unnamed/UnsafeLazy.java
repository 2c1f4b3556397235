package unnamed;

/**
 * Library copy: Kotlin's UnsafeLazyImpl, for use from one thread only.
 */
public final class UnsafeLazy extends LazyValue {
    @Override
    public Object getValue() {
        if (value == UninitializedValue.INSTANCE) {
            value = ((Initializer) initializer).invoke();
            initializer = null;
        }
        return value;
    }
}
