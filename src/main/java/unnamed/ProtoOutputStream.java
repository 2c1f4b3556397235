package unnamed;

/**
 * Library copy: protobuf's CodedOutputStream size helpers.
 */
public final class ProtoOutputStream {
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
