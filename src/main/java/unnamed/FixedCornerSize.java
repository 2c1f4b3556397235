package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

/**
 * Library copy: Material's AbsoluteCornerSize, a corner size that does not depend on the bounds.
 */
public final class FixedCornerSize implements CornerSize {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }
}
