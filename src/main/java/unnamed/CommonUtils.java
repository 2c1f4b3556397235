package unnamed;

import com.bumptech.glide.util.Executors;

import java.util.concurrent.Executor;

/**
 * Merged static helpers. defaultExecutor is Glide's direct executor, which runs a task at once on
 * the calling thread.
 */
public final class CommonUtils {
    public static final Executor defaultExecutor = Executors.directExecutor();
}
