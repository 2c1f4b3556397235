package unnamed;

import android.view.View;

/**
 * Library copy: an OnApplyWindowInsetsListener over {@link WindowInsetsState}.
 */
public interface InsetsListener {
    WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets);
}
