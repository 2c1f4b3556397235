package unnamed;

import android.content.Context;

import com.google.android.gms.wearable.StandInWatch;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GoogleApiClient of the Wearable API: runs the calls against the data layer on its own threads;
 * {@code a(call)} enqueues a call.
 */
public final class WearableCall {
    public static final ExecutorService CALLS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "WearableApiCall");
        thread.setDaemon(true);
        return thread;
    });

    public final Context context;

    public WearableCall(Context context) {
        this.context = context.getApplicationContext();
    }

    public final StandInWatch dataLayer() {
        return StandInWatch.get(context);
    }

    public final void a(PutDataCall call) {
        CALLS.execute(() -> call.run(dataLayer()));
    }

    /** A task completed with the value of this data-layer call, or with its failure. */
    public final SettableTask run(Callable<Object> work) {
        SettableTask task = new SettableTask();
        CALLS.execute(() -> {
            Object result;
            try {
                result = work.call();
            } catch (Exception e) {
                task.setException(e);
                return;
            }
            task.setResult(result);
        });
        return task;
    }
}
