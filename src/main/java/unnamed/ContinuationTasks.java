package unnamed;

import com.google.android.gms.common.api.ApiException;

/**
 * Merged static holder. {@code x(call, converter)}: PendingResultUtil.toTask, a task that completes
 * with the converted result of a data-layer call, or fails with its status.
 */
public final class ContinuationTasks {
    /** Role of a font callback (ResourcesCompat.FontCallback): the font it was handed. */
    public android.graphics.Typeface typeface;

    public void applyTypeface(android.graphics.Typeface typeface) {
        this.typeface = typeface;
    }

    public static SettableTask x(PutDataCall call, ProtoRegistry converter) {
        SettableTask task = new SettableTask();
        call.addStatusListener(status -> {
            if (status.isSuccess()) {
                task.setResult(converter.a(call.getResult()));
            } else {
                task.setException(new ApiException(status));
            }
        });
        return task;
    }

    /**
     * kotlinx's newCoroutineContext: the context of a new coroutine, its parent's with the added
     * elements. The copy's contexts hold no elements that must be copied for a child.
     */
    public static CoroutineContext newContext(CoroutineContext parent, CoroutineContext added, boolean isNewCoroutine) {
        return parent.plus(added);
    }
}
