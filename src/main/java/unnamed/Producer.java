package unnamed;

/**
 * Supplies a ProducedValue and takes an object back through accept.
 */
public interface Producer {
    ProducedValue produce();

    void accept(Object obj);
}
