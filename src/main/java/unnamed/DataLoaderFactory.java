package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class DataLoaderFactory implements SourceDecoder {
    public final int kind;

    public DataLoaderFactory(int i) {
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
