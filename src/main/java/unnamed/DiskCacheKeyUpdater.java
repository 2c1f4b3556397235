package unnamed;

import com.bumptech.glide.load.Option;

import java.security.MessageDigest;

/**
 * Adds an option's value to a disk cache key (Glide Option.CacheKeyUpdater).
 */
public interface DiskCacheKeyUpdater extends Option.CacheKeyUpdater<Object> {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest);

    @Override
    default void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        updateDigest(keyBytes, value, messageDigest);
    }
}
