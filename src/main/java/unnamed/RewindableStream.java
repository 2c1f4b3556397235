package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.InputStream;

/**
 * A buffered stream that supports mark and reset, its buffers taken from Glide's pool
 * (RecyclableBufferedInputStream).
 */
public final class RewindableStream extends RecyclableBufferedInputStream {
    public RewindableStream(InputStream in, ArrayPool pool) {
        super(in, pool);
    }
}
