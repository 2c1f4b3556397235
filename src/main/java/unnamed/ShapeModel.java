/*
 * Stores the four corner treatments and four corner sizes of a Material shape as plain fields.
 * from() reads them out of a ShapeAppearanceModel, and toBuilder() copies them into a
 * ShapeAppearanceBuilder whose build() makes another ShapeModel. toShapeAppearanceModel() goes
 * back through Material's own builder, so a model made by from() and then converted back has the
 * same eight corner values. Edits made through toBuilder() leave this model alone, because the
 * builder holds its own field copies.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Library copy: Material's ShapeAppearanceModel as fields: the treatment and size of each corner.
 */
public final class ShapeModel {
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;

    /**
     * Reads only the corner getters; properties of the Material model other than these eight
     * values are not kept.
     */
    public static ShapeModel from(ShapeAppearanceModel model) {
        ShapeModel shape = new ShapeModel();
        shape.topLeftCorner = model.getTopLeftCorner();
        shape.topRightCorner = model.getTopRightCorner();
        shape.bottomRightCorner = model.getBottomRightCorner();
        shape.bottomLeftCorner = model.getBottomLeftCorner();
        shape.topLeftCornerSize = model.getTopLeftCornerSize();
        shape.topRightCornerSize = model.getTopRightCornerSize();
        shape.bottomRightCornerSize = model.getBottomRightCornerSize();
        shape.bottomLeftCornerSize = model.getBottomLeftCornerSize();
        return shape;
    }

    /**
     * Only references are copied, so builder and model share the same treatment and size objects.
     */
    public ShapeAppearanceBuilder toBuilder() {
        ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder();
        builder.topLeftCorner = topLeftCorner;
        builder.topRightCorner = topRightCorner;
        builder.bottomRightCorner = bottomRightCorner;
        builder.bottomLeftCorner = bottomLeftCorner;
        builder.topLeftCornerSize = topLeftCornerSize;
        builder.topRightCornerSize = topRightCornerSize;
        builder.bottomRightCornerSize = bottomRightCornerSize;
        builder.bottomLeftCornerSize = bottomLeftCornerSize;
        return builder;
    }

    public ShapeAppearanceModel toShapeAppearanceModel() {
        // Every one of the eight setters is called, so each corner value set here replaces the
        // value in Material's fresh builder.
        return ShapeAppearanceModel.builder()
                .setTopLeftCorner(topLeftCorner).setTopRightCorner(topRightCorner)
                .setBottomRightCorner(bottomRightCorner).setBottomLeftCorner(bottomLeftCorner)
                .setTopLeftCornerSize(topLeftCornerSize).setTopRightCornerSize(topRightCornerSize)
                .setBottomRightCornerSize(bottomRightCornerSize).setBottomLeftCornerSize(bottomLeftCornerSize)
                .build();
    }
}
