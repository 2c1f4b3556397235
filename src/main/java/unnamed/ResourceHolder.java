package unnamed;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Library copy: Glide resources that only hold their value (FileResource; with kind 3 the
 * NonOwnedBitmapResource of UnitBitmapDecoder).
 */
public final class ResourceHolder implements DecodedResource {
    public final int kind;
    public final Object value;

    public ResourceHolder(File file) {
        this.kind = 0;
        this.value = file;
    }

    public ResourceHolder(int kind, Bitmap bitmap) {
        this.kind = kind;
        this.value = bitmap;
    }
}
