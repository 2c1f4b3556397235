package unnamed;

import androidx.work.Data;

/**
 * Merged static helpers. unwrap is kotlinx's unboxState; the copy's job states are never boxed,
 * so a state is its own value.
 */
public final class DataUtils {
    public static Object unwrap(Object state) {
        return state;
    }

    /** WorkManager's size check of Data: IllegalStateException when it is too large to store. */
    public static void seal(Data data) {
        Data.toByteArrayInternal(data);
    }

    /** The current wall-clock time in milliseconds. */
    public static long nowMillis() {
        return System.currentTimeMillis();
    }
}
