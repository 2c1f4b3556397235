package unnamed;

/**
 * Library copy: a flow collector (kotlinx.coroutines.flow.FlowCollector) in compiled form; emit
 * returns the suspension marker when it suspends.
 */
public interface Collector {
    Object emit(Object value, Resumable continuation);
}
