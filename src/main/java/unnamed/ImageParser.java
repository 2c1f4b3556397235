package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Library copy: Glide's ImageHeaderParser, which reads an image's type and orientation from its
 * header.
 */
public interface ImageParser {
    ImageHeaderParser.ImageType getType(InputStream in) throws IOException;

    ImageHeaderParser.ImageType getTypeFromBuffer(ByteBuffer buffer);

    int getOrientation(InputStream in, ArrayPool pool) throws IOException;
}
