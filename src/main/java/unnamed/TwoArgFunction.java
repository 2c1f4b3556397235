package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * kotlin.jvm.functions.Function2 over plain objects.
 */
public interface TwoArgFunction extends Function2<Object, Object, Object> {
}
