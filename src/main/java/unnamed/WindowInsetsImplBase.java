/*
 * Abstract base for the per-API window-insets implementations: it keeps the wrapper it belongs to
 * and the platform insets it reads, while subclasses supply insetting by four edge amounts, stable
 * insets and the gesture and tappable-element insets.
 */
package unnamed;

import android.view.WindowInsets;

/**
 * Library copy: the API-level implementation behind WindowInsetsCompat (WindowInsetsCompat.Impl),
 * over the platform insets.
 */
public abstract class WindowInsetsImplBase {
    public final WindowInsetsWrapper host;
    public final WindowInsets platformInsets;

    public WindowInsetsImplBase(WindowInsetsWrapper host, WindowInsets platformInsets) {
        this.host = host;
        this.platformInsets = platformInsets;
    }

    public abstract WindowInsetsWrapper inset(int left, int top, int right, int bottom);

    public abstract void setStableInsets(InsetValues insetValues);

    public abstract InsetValues getMandatorySystemGestureInsets();

    public abstract InsetValues getSystemGestureInsets();

    public abstract InsetValues getTappableElementInsets();
}
