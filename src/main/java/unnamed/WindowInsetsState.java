package unnamed;

import androidx.core.view.WindowInsetsCompat;

/**
 * Library copy: window insets as CoordinatorLayout's copy reads them; impl is the insets
 * themselves.
 */
public final class WindowInsetsState {
    public final WindowInsetsCompat impl;

    public WindowInsetsState(WindowInsetsCompat impl) {
        this.impl = impl;
    }

    public int getTopInset() {
        return impl.getSystemWindowInsetTop();
    }
}
