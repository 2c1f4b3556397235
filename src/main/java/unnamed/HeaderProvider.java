package unnamed;

import com.bumptech.glide.load.model.Headers;

/**
 * Request headers of a Glide model (com.bumptech.glide.load.model.Headers).
 */
public interface HeaderProvider extends Headers {
}
