package unnamed;

/**
 * Library copy: a query block run against a database (Room's block for performSuspending).
 */
public interface QueryBlock extends BinaryFunction {
    Object run(Object database);
}
