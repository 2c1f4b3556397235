package unnamed;

/**
 * Library copy: the emit lambda of kotlinx's UndispatchedContextCollector: passes each value on
 * to the downstream collector.
 */
public final class CollectorLambda implements BinaryFunction {
    public final Collector downstream;
    public final Object captured;
    public final int kind;

    public CollectorLambda(Collector downstream, Object captured, int kind) {
        this.downstream = downstream;
        this.captured = captured;
        this.kind = kind;
    }

    public Object invoke(Object value, Resumable continuation) {
        return downstream.emit(value, continuation);
    }
}
