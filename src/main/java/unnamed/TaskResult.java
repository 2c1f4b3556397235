package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Merged name. With a {@link ChannelResult}: Wearable GetFdForAssetResponse ({@code c} = the result).
 * Built empty: Tasks.forException, through {@link #setException}.
 */
public class TaskResult {
    public final ChannelResult c;

    public TaskResult() {
        this.c = null;
    }

    public TaskResult(ChannelResult result) {
        this.c = result;
    }

    /** A task already failed with this exception. */
    public final Task<Object> setException(Exception e) {
        return Tasks.forException(e);
    }
}
