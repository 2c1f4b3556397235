package unnamed;

/**
 * Library copy: the companion of the framework open helper, read to initialise its class.
 */
public final class SqliteConstants {
    public static int value;
}
