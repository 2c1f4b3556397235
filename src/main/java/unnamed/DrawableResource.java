package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Library copy: Glide's NonOwnedDrawableResource; kind is the id R8 gave the merged resource.
 */
public final class DrawableResource implements DecodedResource {
    public final Drawable drawable;
    public final int kind;

    public DrawableResource(Drawable drawable, int kind) {
        this.drawable = drawable;
        this.kind = kind;
    }
}
