package unnamed;

/**
 * Library copy: protobuf's ByteString, an immutable sequence of bytes.
 */
public abstract class ByteSequence implements FieldInfo {
    public abstract byte byteAt(int index);

    public abstract byte internalByteAt(int index);

    public abstract int size();

    /** Copies the first length bytes into target. */
    public abstract void copyTo(int length, byte[] target);

    @Override
    public final int getSize() {
        return size();
    }

    /** Returns end - start, or throws when the range does not lie within 0..size. */
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        if ((start | end | length | (size - end)) < 0) {
            if (start < 0) {
                throw new IndexOutOfBoundsException("Beginning index: " + start + " < 0");
            }
            if (end < start) {
                throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + start + ", " + end);
            }
            throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
        }
        return length;
    }
}
