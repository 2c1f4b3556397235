package unnamed;

import android.content.Context;

import com.renbeza.wellness.companion.R;

/**
 * Merged name. The localized text of an AI rhythm code (N sinus rhythm, A atrial fibrillation,
 * O abnormal rhythm, B inconclusive), under the names its callers use.
 */
public final class AnalysisTextFormatter {
    private AnalysisTextFormatter() {
    }

    /** "" for no code; an unknown code is shown as it is. */
    public static String formatLabel(Context context, String aiCode) {
        if (aiCode == null || aiCode.trim().isEmpty()) return "";
        switch (aiCode.trim()) {
            case "N":
                return context.getString(R.string.ai_label_sinus_rhythm);
            case "A":
                return context.getString(R.string.ai_label_atrial_fibrillation);
            case "O":
                return context.getString(R.string.ai_label_abnormal_rhythm);
            case "B":
                return context.getString(R.string.ai_label_inconclusive);
            default:
                return aiCode.trim();
        }
    }

    public static String formatAiCode(Context context, String aiCode) {
        return formatLabel(context, aiCode);
    }

    public static String formatClassification(Context context, String aiCode) {
        return formatLabel(context, aiCode);
    }

    public static String format(Context context, String aiCode) {
        return formatLabel(context, aiCode);
    }

    public static String rhythmText(Context context, String aiCode) {
        return formatLabel(context, aiCode);
    }

    /** Merged WorkManager part: a work request builder takes the given id. */
    public static void attach(WorkRequestBuilder builder, String id) {
        builder.id = id;
    }

    /** Merged WorkManager part: a work request builder gets one more tag. */
    public static void addTag(WorkRequestBuilder builder, String tag) {
        builder.tags.add(tag);
    }
}
