package unnamed;

/**
 * Library copy: the context a continuation runs in (kotlin.coroutines.CoroutineContext).
 */
public interface ProducedValue {
}
