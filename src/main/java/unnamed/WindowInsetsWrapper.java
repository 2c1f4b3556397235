/*
 * Holds one WindowInsetsCompat; wrap converts platform insets with
 * WindowInsetsCompat.toWindowInsetsCompat, passing the view so the compat insets can take that
 * view's window state into account.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/**
 * Library copy: WindowInsetsCompat, here holding the real one.
 */
public final class WindowInsetsWrapper {
    public final WindowInsetsCompat compat;

    public WindowInsetsWrapper(WindowInsetsCompat compat) {
        this.compat = compat;
    }

    public static WindowInsetsWrapper wrap(WindowInsets insets, View view) {
        return new WindowInsetsWrapper(WindowInsetsCompat.toWindowInsetsCompat(insets, view));
    }
}
