package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A Kotlin function of one argument (Function1), called for each event.
 */
public interface EventFunction extends Function1 {
    default void dispatch(Object event) {
        invoke(event);
    }
}
