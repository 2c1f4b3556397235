package unnamed;

/**
 * A check run over the entries of a map.
 */
public interface MapConsumer {
    void checkEntries(Object map);
}
