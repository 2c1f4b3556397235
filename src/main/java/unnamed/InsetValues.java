package unnamed;

import androidx.core.graphics.Insets;

/**
 * Library copy: an inset rectangle (androidx.core.graphics.Insets), here holding the real one.
 */
public final class InsetValues {
    public final Insets insets;

    public InsetValues(Insets insets) {
        this.insets = insets;
    }

    public static InsetValues from(android.graphics.Insets platformInsets) {
        return new InsetValues(Insets.toCompatInsets(platformInsets));
    }
}
