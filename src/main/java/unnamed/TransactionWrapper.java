package unnamed;

import java.util.concurrent.Callable;

/**
 * Library copy: a block run inside a database transaction (kind 8: the work spec lookup of
 * WorkManager's Processor).
 */
public final class TransactionWrapper implements Callable<Object> {
    public final int kind;
    public final Object block;

    public TransactionWrapper(int kind, Object block) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object call() {
        return ((WorkSpecLookup) block).lookup();
    }
}
