package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Glide's pool of reusable byte arrays (ArrayPool).
 */
public interface BytePool extends ArrayPool {
}
