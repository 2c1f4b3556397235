package unnamed;

/**
 * Library copy: Glide's GlideSuppliers.GlideSupplier, which supplies a value when asked.
 */
public interface Source {
    Object get();
}
