package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Glide's pool of reusable arrays (ArrayPool), as GlideContext holds it.
 */
public interface Registry extends ArrayPool {
}
