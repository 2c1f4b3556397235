package unnamed;

import java.util.Arrays;

/**
 * Static helpers under one merged name: the robust statistics of the report's R-peak detection.
 */
public final class ViewProperty {
    private ViewProperty() {
    }

    /** The median; the mean of the two middle values for an even count, 0 for no values. */
    public static float median(float[] values) {
        int n = values.length;
        if (n == 0) {
            return 0f;
        }
        float[] sorted = Arrays.copyOf(values, n);
        Arrays.sort(sorted);
        int mid = n / 2;
        return (n & 1) == 1 ? sorted[mid] : (sorted[mid - 1] + sorted[mid]) * 0.5f;
    }

    /** The median of the absolute deviations from median. */
    public static float medianAbsDeviation(float[] values, float median) {
        float[] deviations = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            deviations[i] = Math.abs(values[i] - median);
        }
        return median(deviations);
    }

    /** CallbackToFutureAdapter.getFuture: the future a launched coroutine body completes. */
    public static FutureHolder toFuture(DispatchTask task) {
        return new FutureHolder(task.launch());
    }
}
