package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The function that computes a lazy value (Kotlin's Function0).
 */
public interface Initializer extends Function0 {
}
