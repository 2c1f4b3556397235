package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * Library copy: one drawing step of a shape's compat shadow (Material ShapePath.ShadowCompatOperation).
 */
public abstract class ShadowOperation {
    public abstract void draw(Matrix transform, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas);
}
