package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A function of no argument (Kotlin's Function0).
 */
public interface NoArgFunction extends Function0 {
}
