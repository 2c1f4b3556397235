package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * Thrown when a Kotlin when-expression meets a value none of its branches covers.
 */
public final class NoBranchMatchedException extends NoWhenBranchMatchedException {
}
