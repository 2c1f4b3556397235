/*
 * Static pass-throughs to the platform View's accessibility accessors for screen-reader focus,
 * pane titles and heading state. The setters take a boxed Boolean that is unboxed on the call, so
 * a null argument throws NullPointerException.
 */
package unnamed;

import android.view.View;

/**
 * Library copy: ViewCompat's accessibility properties, on the platform View (API 28).
 */
public final class ViewAccessibility {
    public static boolean isScreenReaderFocusable(View view) {
        return view.isScreenReaderFocusable();
    }

    public static void setScreenReaderFocusable(View view, Boolean focusable) {
        view.setScreenReaderFocusable(focusable);
    }

    public static CharSequence getPaneTitle(View view) {
        return view.getAccessibilityPaneTitle();
    }

    public static void setPaneTitle(View view, CharSequence title) {
        view.setAccessibilityPaneTitle(title);
    }

    public static boolean isHeading(View view) {
        return view.isAccessibilityHeading();
    }

    public static void setHeading(View view, Boolean heading) {
        view.setAccessibilityHeading(heading);
    }
}
