package unnamed;

/**
 * Library copy: holder of a default value, read to initialise its class.
 */
public final class RuntimeConstants {
    public static int DEFAULT_INT;
}
