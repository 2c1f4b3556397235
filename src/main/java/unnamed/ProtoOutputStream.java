package unnamed;

/**
 * Library copy: protobuf's CodedOutputStream size helpers.
 */
public final class ProtoOutputStream {
    /** As an encoder over a byte array (ArrayEncoder), with the writer that wraps it. */
    public byte[] buffer;
    public int limit;
    public int position;
    public CodedWriter writer;

    public ProtoOutputStream(int limit, byte[] buffer) {
        this.limit = limit;
        this.buffer = buffer;
    }

    public final void write(byte[] bytes) {
        if (bytes.length > limit - position) {
            throw new IllegalStateException("Out of space: position=" + position + ", limit=" + limit + ", length=" + bytes.length);
        }
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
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
