package unnamed;

/**
 * Library copy: protobuf's CodedOutputStream size helpers.
 */
public final class ProtoOutputStream {
    /** As an encoder over a byte array (ArrayEncoder): {@code d} is the next position, {@code a} its writer. */
    public byte[] buffer;
    public int limit;
    public int d;
    public CodedWriter a;

    public ProtoOutputStream(int limit, byte[] buffer) {
        this.limit = limit;
        this.buffer = buffer;
    }

    public final void write(byte[] bytes) {
        if (bytes.length > limit - d) {
            throw new IllegalStateException("Out of space: position=" + d + ", limit=" + limit + ", length=" + bytes.length);
        }
        System.arraycopy(bytes, 0, buffer, d, bytes.length);
        d += bytes.length;
    }

    /** Bytes a value takes as an unsigned varint. */
    public static int varintSize(int value) {
        if ((value & (~0 << 7)) == 0) {
            return 1;
        }
        if ((value & (~0 << 14)) == 0) {
            return 2;
        }
        if ((value & (~0 << 21)) == 0) {
            return 3;
        }
        if ((value & (~0 << 28)) == 0) {
            return 4;
        }
        return 5;
    }
}
