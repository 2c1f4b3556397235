package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * A decoder that decodes nothing: it hands its source on as the resource, a File (kind 0), a Bitmap
 * (kind 1) or a Drawable (any other kind).
 */
public final class PassThroughDecoder implements SourceDecoder {
    public final int kind;

    public PassThroughDecoder(int i) {
        this.kind = i;
    }

    @Override
    public final DecodedResource decode(Object obj, int width, int height, DecodeOptions options) {
        switch (this.kind) {
            case 0:
                return new ResourceHolder((File) obj);
            case 1:
                return new ResourceHolder(3, (Bitmap) obj);
            default:
                Drawable drawable = (Drawable) obj;
                if (drawable != null) {
                    return new DrawableResource(drawable, 1);
                }
                return null;
        }
    }

    @Override
    public final boolean handles(Object obj, DecodeOptions options) {
        switch (this.kind) {
            case 0:
                File file = (File) obj;
                break;
            case 1:
                Bitmap bitmap = (Bitmap) obj;
                break;
            default:
                Drawable drawable = (Drawable) obj;
                break;
        }
        return true;
    }
}
