/*
 * Reads unsigned bytes and 16-bit values from a ByteBuffer, one position shared by all reads. It
 * also feeds an Integer into a MessageDigest as a key plus four big-endian bytes.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

/**
 * A reader over a {@link ByteBuffer}; every read is big-endian.
 */
public final class ByteBufferReader implements ByteReader, DiskCacheKeyUpdater {

    public final ByteBuffer buffer;

    public ByteBufferReader() {
        buffer = ByteBuffer.allocate(4);
    }

    @Override
    public void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        Integer i = (Integer) value;
        // A null value leaves the digest untouched, and the key bytes are not added either.
        if (i == null) return;

        messageDigest.update(keyBytes);

        // The 4-byte buffer is reused for every digest update, so writing and reading its array
        // must not interleave across threads. For example, 258 is written as 00 00 01 02.
        synchronized (buffer) {
            ((Buffer) buffer).position(0);
            messageDigest.update(buffer.putInt(i).array());
        }
    }

    @Override
    public short readUInt8() throws EndOfBufferException {
        if (buffer.remaining() < Byte.BYTES) {
            throw new EndOfBufferException();
        }

        // Convert the signed byte to its unsigned equivalent.
        return (short) (buffer.get() & 0xFF);
    }

    @Override
    public int readUInt16() throws EndOfBufferException {
        // Java evaluates the left read first, so the first byte becomes the high byte. For
        // example, bytes 0x12 then 0x34 give 0x1234, which is 4660.
        return readUInt8() << 8 | readUInt8();
    }

    @Override
    public int readBytes(int byteCount, byte[] buffer) {
        int read = Math.min(byteCount, this.buffer.remaining());
        // Returns -1 when nothing is left, and also when byteCount is 0.
        if (read == 0) {
            return -1;
        }

        this.buffer.get(buffer, 0, read);
        return read;
    }

    @Override
    public long skip(long byteCount) {
        // Clamped to what remains. With 3 bytes left, skip(10) moves the position by 3 and returns
        // 3.
        int skipped = (int) Math.min(buffer.remaining(), byteCount);
        ((Buffer) buffer).position(buffer.position() + skipped);
        return skipped;
    }

    public ByteBufferReader(ByteBuffer buffer) {
        this.buffer = buffer;
        // This sets the order on the passed buffer itself, so the caller's buffer changes too.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }
}
