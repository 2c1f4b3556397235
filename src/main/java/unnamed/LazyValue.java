package unnamed;

import kotlin.Lazy;

/**
 * A value computed on first use and kept (kotlin.Lazy). Built from a Source it is Glide's
 * memoizing supplier, computed once under a lock; the Kotlin modes are its subclasses, which
 * compute through initializer.
 */
public class LazyValue implements Lazy {
    public Object initializer;
    public volatile Object value = UninitializedValue.INSTANCE;

    public LazyValue() {
    }

    public LazyValue(Source source) {
        this.initializer = source;
    }

    public final Object get() {
        return getValue();
    }

    @Override
    public Object getValue() {
        Object current = value;
        if (current != UninitializedValue.INSTANCE) {
            return current;
        }
        synchronized (this) {
            if (value == UninitializedValue.INSTANCE) {
                value = ((Source) initializer).get();
            }
            return value;
        }
    }

    @Override
    public final boolean isInitialized() {
        return value != UninitializedValue.INSTANCE;
    }
}
