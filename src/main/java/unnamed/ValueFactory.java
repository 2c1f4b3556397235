package unnamed;

/**
 * A factory of one object.
 */
public interface ValueFactory {
    Object create();
}
