package unnamed;

/**
 * Library copy: a value of an unknown field, known here by its size in bytes (a ByteString).
 */
public interface FieldInfo {
    int getSize();
}
