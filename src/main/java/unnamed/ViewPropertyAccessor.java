/*
 * FloatPropertyCompat that reads and writes one View float property, chosen by the index given at
 * construction: 0 alpha, 1 scaleX, 2 scaleY, 3 rotation, 4 rotationX, any other rotationY. Values
 * pass through unchanged.
 */
package unnamed;

import android.view.View;

public final class ViewPropertyAccessor extends FloatPropertyCompat {
    public final int property;

    public ViewPropertyAccessor(int property) {
        this.property = property;
    }

    @Override
    public final float getValue(Object object) {
        // The object must be a View; anything else throws ClassCastException.
        View view = (View) object;
        switch (this.property) {
            case 0:
                return view.getAlpha();
            case 1:
                return view.getScaleX();
            case 2:
                return view.getScaleY();
            case 3:
                return view.getRotation();
            case 4:
                return view.getRotationX();
            // Every index outside 0 to 4, negatives included, falls to rotationY instead of
            // failing, so 7 behaves like 5.
            default:
                return view.getRotationY();
        }
    }

    @Override
    public final void setValue(Object target, float f) {
        // getValue and setValue must keep the same mapping; a target that is not a View throws
        // ClassCastException.
        View view = (View) (Object) target;
        switch (this.property) {
            case 0:
                view.setAlpha(f);
                return;
            case 1:
                view.setScaleX(f);
                return;
            case 2:
                view.setScaleY(f);
                return;
            case 3:
                view.setRotation(f);
                return;
            case 4:
                view.setRotationX(f);
                return;
            default:
                view.setRotationY(f);
                return;
        }
    }
}
