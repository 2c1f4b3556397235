package unnamed;

/**
 * Library copy: the object type a FloatPropertyCompat animates (its erased type parameter).
 */
public interface xg0 {
}
