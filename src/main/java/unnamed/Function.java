package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A function of one argument (Kotlin's Function1), implemented through test.
 */
public interface Function extends Function1 {
    Object test(Object argument);

    @Override
    default Object invoke(Object argument) {
        return test(argument);
    }
}
