package unnamed;

/**
 * Library copy: Glide's Util, whose hex table is read to initialise the class.
 */
public final class SharedUtil {
    public static final char[] charTable = "0123456789abcdef".toCharArray();
}
