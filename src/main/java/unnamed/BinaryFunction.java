package unnamed;

/**
 * Library copy: the block JobAwaitingWrapper runs: a query block (QueryBlock) or an emit
 * lambda (CollectorLambda).
 */
public interface BinaryFunction {
}
