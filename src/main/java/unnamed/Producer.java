package unnamed;

/**
 * Supplies an ExecutionContext and takes an object back through accept.
 */
public interface Producer {
    ExecutionContext produce();

    void accept(Object obj);
}
