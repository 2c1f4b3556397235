package unnamed;

import android.content.Context;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Merged name. Roles: built from (Context, supplier), the watch-update check, which runs on its
 * own single thread ({@code d}) and reaches the watch through {@code supplier}; built from
 * (activity, kind), the handler of the rate-app (8) and support (19) dialogs, {@code first}
 * holding the activity. The other fields belong to roles built elsewhere: a pair of values
 * (first, second), a task's completion source, a WorkManager processor (broadcaster).
 */
public final class ExecutorHolder {
    public final int kind;
    public Object d;
    public Object supplier;
    public Object first;
    public Object second;
    public Object completionSource;
    public Object broadcaster;

    public ExecutorHolder(Context context, Object supplier) {
        this.kind = 0;
        this.first = context;
        this.supplier = supplier;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.d = executor;
    }

    public ExecutorHolder(Object activity, int kind) {
        this.kind = kind;
        this.first = activity;
    }

    /** The view this holder was built around. */
    public View getView() {
        return (View) first;
    }
}
