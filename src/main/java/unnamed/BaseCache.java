package unnamed;

/**
 * Library copy: base of a map-backed cache.
 */
public abstract class BaseCache {
}
