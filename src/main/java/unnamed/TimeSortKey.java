package unnamed;

import java.io.File;
import java.util.function.ToLongFunction;

/**
 * Sort keys: kind 0 a file's last-modified time (ECG hub list), kinds 1 and 2 the recording start
 * of an ecg_analysis row (records re-sent to the watch after a restore).
 */
public final class TimeSortKey implements ToLongFunction<Object> {
    public final int kind;

    public TimeSortKey(int kind) {
        this.kind = kind;
    }

    @Override
    public final long applyAsLong(Object value) {
        if (kind == 0) {
            return ((File) value).lastModified();
        }
        return ((AnalysisRecord) value).tsStart;
    }
}
