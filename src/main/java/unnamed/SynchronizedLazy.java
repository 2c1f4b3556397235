package unnamed;

/**
 * Library copy: Kotlin's SynchronizedLazyImpl: the initializer runs once, under a lock, and is
 * then dropped.
 */
public final class SynchronizedLazy extends LazyValue {
    public SynchronizedLazy(Initializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public Object getValue() {
        Object current = value;
        if (current != UninitializedValue.INSTANCE) {
            return current;
        }
        synchronized (this) {
            if (value == UninitializedValue.INSTANCE) {
                value = ((Initializer) initializer).invoke();
                initializer = null;
            }
            return value;
        }
    }
}
