package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * A card's shape drawable (Material's MaterialShapeDrawable); state.shapeModel is its shape, kept
 * in step with the shape the drawable draws.
 */
public class CardShapeDrawable extends MaterialShapeDrawable {
    public final State state = new State();
    public float[] cachedCornerSizes;
    public boolean shadowsEnabled;

    public CardShapeDrawable() {
        state.shapeModel = ShapeModel.from(getShapeAppearanceModel());
    }

    public CardShapeDrawable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        state.shapeModel = ShapeModel.from(getShapeAppearanceModel());
    }

    public CardShapeDrawable(ShapeModel shapeModel) {
        super(shapeModel.toShapeAppearanceModel());
        state.shapeModel = shapeModel;
    }

    /** The card background's shadow colour (MaterialCardViewHelper sets dark gray). */
    public void initializeStroke() {
        setShadowColor(Color.DKGRAY);
    }

    public void setShapeAppearanceModel(ShapeModel shapeModel) {
        state.shapeModel = shapeModel;
        setShapeAppearanceModel(shapeModel.toShapeAppearanceModel());
    }

    public boolean isRoundRectCompatible() {
        return isRoundRect();
    }

    public RectF getBoundsRect() {
        return getBoundsAsRectF();
    }

    /** The drawable's shape. */
    public static final class State {
        public ShapeModel shapeModel;
    }
}
