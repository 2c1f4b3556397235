package unnamed;

import androidx.work.Logger;

/**
 * WorkManager's Logger: tags are prefixed with "WM-", messages go to the logger WorkManager runs
 * with.
 */
public final class Tags2 {
    private static final Tags2 INSTANCE = new Tags2();

    public static Tags2 getLogger() {
        return INSTANCE;
    }

    public static String tagFor(String tag) {
        return Logger.tagWithPrefix(tag);
    }

    public void info(String tag, String message) {
        Logger.get().info(tag, message);
    }

    public void warning(String tag, String message) {
        Logger.get().warning(tag, message);
    }
}
