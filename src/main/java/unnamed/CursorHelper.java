package unnamed;

import android.content.Context;

import com.renbeza.wellness.companion.R;

/**
 * Static helpers shared by several callers.
 */
public final class CursorHelper {
    private CursorHelper() {
    }

    /** Marks the end of a closed concurrent linked list (kotlinx ConcurrentLinkedList's CLOSED). */
    public static final Object CLOSED = new kotlinx.coroutines.internal.Symbol("CLOSED");

    /**
     * Position of the named column in the statement's result; throws IllegalArgumentException when
     * the result has no such column.
     */
    public static int getColumnIndex(DbCursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }

    /** Wearable's DataMap value to its proto; an asset is added to {@code assets} (see DataValue.of). */
    public static DataValue Z(Object value, java.util.List<com.google.android.gms.wearable.Asset> assets) {
        return DataValue.of(value, assets);
    }

    /** Kotlin's Intrinsics.areEqual: both null, or equal. */
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** A recording's length from its start and end (epoch ms): "42 s" or "1 min 5 s". */
    public static String formatDuration(Context context, long endMillis, long startMillis) {
        long seconds = Math.max(0L, Math.round((endMillis - startMillis) / 1000.0));
        if (seconds < 60) {
            return context.getString(R.string.duration_seconds_format, (int) seconds);
        }
        return context.getString(R.string.duration_minutes_format, (int) (seconds / 60), (int) (seconds % 60));
    }

    /** The list line of an analysed recording: heart rate, length and signal quality. */
    public static String summarize(Context context, AnalysisRecord record) {
        StringBuilder line = new StringBuilder();
        if (record.hrMedian != null) {
            line.append(context.getString(R.string.notification_hr_part_no_band_format, Math.round(record.hrMedian))).append(" · ");
        }
        line.append(formatDuration(context, record.tsStart + (long) (record.durationSec * 1000f), record.tsStart));
        if (record.qualityBand != null && !record.qualityBand.isEmpty()) {
            line.append(" · ").append(context.getString(R.string.quality_title)).append(": ")
                    .append(EcgSignalUtils.qualityBandLabel(context, record.qualityBand));
        }
        return line.toString();
    }

    /**
     * The heart-rate line of a report from "median,band,min,max,coverage" (missing values "null"):
     * "72 bpm (Normal), range 64–81 bpm", or "Heart rate unknown" without a median.
     */
    public static String formatHeartRates(Context context, String[] parts) {
        Integer median = parts == null || parts.length < 1 ? null : parseRounded(parts[0]);
        if (median == null) {
            return context.getString(R.string.hr_summary_unknown);
        }
        String band = parts.length > 1 && parts[1] != null && !parts[1].equals("null") ? parts[1].trim() : "";
        String line = band.isEmpty() ? context.getString(R.string.notification_hr_part_no_band_format, median)
                : context.getString(R.string.notification_hr_part_format, median, band);
        Integer min = parts.length > 2 ? parseRounded(parts[2]) : null;
        Integer max = parts.length > 3 ? parseRounded(parts[3]) : null;
        if (min != null && max != null) {
            line += ", " + context.getString(R.string.hr_range_format, min, max);
        }
        return line;
    }

    /**
     * emoji2's DefaultEmojiCompatConfig.create: the config of the device's emoji font provider. The
     * app bundles no emoji2 loader, so no provider config is ever found.
     */
    public static ProviderResult findProvider(Object request) {
        return null;
    }

    private static Integer parseRounded(String value) {
        try {
            return Math.round(Float.parseFloat(value.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
