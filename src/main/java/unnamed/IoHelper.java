package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Merged static helpers. readBytes is ProfileInstaller's Encoding.read.
 */
public final class IoHelper {
    /** Reads exactly length bytes; IllegalStateException when the stream ends first. */
    public static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int offset = 0;
        while (offset < length) {
            int read = in.read(bytes, offset, length - offset);
            if (read < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + length);
            }
            offset += read;
        }
        return bytes;
    }
}
