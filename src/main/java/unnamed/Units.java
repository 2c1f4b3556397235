package unnamed;

import kotlin.Unit;

/**
 * kotlin.Unit under the name the Kotlin copies use.
 */
public final class Units {
    public static final Unit VALUE = Unit.INSTANCE;

    private Units() {
    }
}
