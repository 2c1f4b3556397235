package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Library copy: a state flow (kotlinx StateFlowImpl): a value changed by compare-and-set, handed
 * to each collector.
 */
public final class AtomicState {
    private final AtomicReference<Object> value;

    public AtomicState(Object initial) {
        this.value = new AtomicReference<>(initial);
    }

    public Object getValue() {
        return value.get();
    }

    /** expect may be the {@link Symbols#NULL} surrogate of null. */
    public boolean compareAndSet(Object expect, Object update) {
        return value.compareAndSet(expect == Symbols.NULL ? null : expect, update);
    }

    /** Hands the current value to the collector; a state flow's collection never completes. */
    public Object collect(ValueCollector collector, Resumable continuation) {
        collector.emit(getValue(), continuation);
        return SuspendState.COROUTINE_SUSPENDED;
    }
}
