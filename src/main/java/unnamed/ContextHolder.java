package unnamed;

import android.content.Context;

/**
 * Merged holder of a context, picked by kind.
 */
public final class ContextHolder {
    public final Context context;
    public final int kind;

    public ContextHolder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
