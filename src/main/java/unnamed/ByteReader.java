package unnamed;

import java.io.IOException;

/**
 * Library copy: Glide's DefaultImageHeaderParser.Reader, big-endian reads over an image's bytes.
 */
public interface ByteReader {
    short readUInt8() throws IOException;

    int readUInt16() throws IOException;

    int readBytes(int count, byte[] buffer) throws IOException;

    long skip(long count) throws IOException;
}
