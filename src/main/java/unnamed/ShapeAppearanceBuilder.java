/*
 * Collects the four corner treatments and four corner sizes in public fields, and build() copies
 * them into a new ShapeModel.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;

/**
 * Library copy: ShapeAppearanceModel.Builder as fields.
 */
public final class ShapeAppearanceBuilder {
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;

    /**
     * Each call makes a separate ShapeModel, so setting a builder field afterwards leaves models
     * already built unchanged; unset fields are copied as null.
     */
    public ShapeModel build() {
        ShapeModel shape = new ShapeModel();
        shape.topLeftCorner = topLeftCorner;
        shape.topRightCorner = topRightCorner;
        shape.bottomRightCorner = bottomRightCorner;
        shape.bottomLeftCorner = bottomLeftCorner;
        shape.topLeftCornerSize = topLeftCornerSize;
        shape.topRightCornerSize = topRightCornerSize;
        shape.bottomRightCornerSize = bottomRightCornerSize;
        shape.bottomLeftCornerSize = bottomLeftCornerSize;
        return shape;
    }
}
