package unnamed;

/**
 * Library copy: datatransport's registered backend of one name.
 */
public interface BackendFactory {
}
