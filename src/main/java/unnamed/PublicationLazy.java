package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Library copy: Kotlin's SafePublicationLazyImpl: threads may run the initializer at the same
 * time, and the first value stored is the one every thread gets.
 */
public final class PublicationLazy extends LazyValue {
    private static final AtomicReferenceFieldUpdater<LazyValue, Object> VALUE =
            AtomicReferenceFieldUpdater.newUpdater(LazyValue.class, Object.class, "value");

    @Override
    public Object getValue() {
        Object current = value;
        if (current != UninitializedValue.INSTANCE) {
            return current;
        }
        Initializer function = (Initializer) initializer;
        if (function != null) {
            Object newValue = function.invoke();
            if (VALUE.compareAndSet(this, UninitializedValue.INSTANCE, newValue)) {
                initializer = null;
                return newValue;
            }
        }
        return value;
    }
}
