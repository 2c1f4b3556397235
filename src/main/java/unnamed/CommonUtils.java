package unnamed;

import com.bumptech.glide.util.Executors;

import java.util.concurrent.Executor;

/**
 * Merged static helpers. defaultExecutor is Glide's direct executor, which runs a task at once on
 * the calling thread.
 */
public final class CommonUtils {
    public static final Executor defaultExecutor = Executors.directExecutor();

    /**
     * The newest watch app version known to the phone. The phone has no source of watch updates,
     * so no version is known (code 0): the watch is told that no update is available.
     */
    public static VersionInfo getWatchUpdateInfo() {
        return new VersionInfo(0L, "", false, "");
    }
}
