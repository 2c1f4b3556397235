package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Static helpers under one merged name: the gender codes (as {@link SyntheticHelpers}), the keys of the
 * main profile preferences, a fragment view's target state, and outlined string concatenation.
 */
public final class MessageFormatter {
    /** Main profile preference keys by code 1..5; a backup's prefs_main_profile.json uses the same keys. */
    private static final String[] PROFILE_KEYS = {"first_name", "last_name", "gender", "dob", "token"};

    private MessageFormatter() {
    }

    public static int[] genderCodes(int count) {
        return SyntheticHelpers.values(count);
    }

    public static String genderName(int code) {
        return SyntheticHelpers.nameOf(code);
    }

    public static int genderSlot(int code) {
        return SyntheticHelpers.ordinalOf(code);
    }

    public static String formatKey(int code) {
        return PROFILE_KEYS[SyntheticHelpers.ordinal(code)];
    }

    /**
     * Puts a fragment's view in the state of code (1 removed from its parent, 2 visible, 3 gone,
     * 4 invisible).
     */
    public static void restoreChildIndex(View view, int code) {
        switch (SyntheticHelpers.ordinal(code)) {
            case 0: {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                return;
            }
            case 1:
                view.setVisibility(View.VISIBLE);
                return;
            case 2:
                view.setVisibility(View.GONE);
                return;
            case 3:
                view.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }

    public static String appendTo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    /** The gate reason code of a stored aiGateResult (see EcgAnalysis.GATE_*): trimmed, upper case. */
    public static String parseGateCode(String gateResult) {
        return gateResult.trim().toUpperCase(java.util.Locale.ROOT);
    }
}
