/*
 * Serves gesture and tappable-element insets from the wrapped platform WindowInsets. Each kind is
 * converted to InsetValues on first request and kept in its field, so later calls return the same
 * object. setStableInsets ignores its argument.
 */
package unnamed;

import android.view.WindowInsets;

public class Api29WindowInsets extends WindowInsetsImplBase {
    public InsetValues mandatoryGestureInsets = null;
    public InsetValues systemGestureInsets = null;
    public InsetValues tappableInsets = null;

    public Api29WindowInsets(WindowInsetsWrapper wrapper, WindowInsets windowInsets) {
        super(wrapper, windowInsets);
    }

    @Override
    public WindowInsetsWrapper inset(int left, int top, int right, int bottom) {
        // The shifted platform insets go into a fresh wrapper with null as the second argument, so
        // none of this object's cached InsetValues carry over.
        return WindowInsetsWrapper.wrap(this.platformInsets.inset(left, top, right, bottom), null);
    }

    @Override
    public void setStableInsets(InsetValues insetValues) {
    }

    @Override
    public InsetValues getMandatorySystemGestureInsets() {
        if (this.mandatoryGestureInsets == null) {
            this.mandatoryGestureInsets = InsetValues.from(this.platformInsets.getMandatorySystemGestureInsets());
        }
        return this.mandatoryGestureInsets;
    }

    @Override
    public InsetValues getSystemGestureInsets() {
        if (this.systemGestureInsets == null) {
            this.systemGestureInsets = InsetValues.from(this.platformInsets.getSystemGestureInsets());
        }
        return this.systemGestureInsets;
    }

    @Override
    public InsetValues getTappableElementInsets() {
        if (this.tappableInsets == null) {
            this.tappableInsets = InsetValues.from(this.platformInsets.getTappableElementInsets());
        }
        return this.tappableInsets;
    }
}
