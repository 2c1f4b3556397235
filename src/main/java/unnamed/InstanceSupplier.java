package unnamed;

/**
 * A supplier of one object.
 */
public interface InstanceSupplier {
    Object get();
}
