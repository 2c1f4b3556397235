/*
 * Presents only the first length bytes of a backing array as the byte sequence, checked once in
 * the constructor and again by byteAt.
 */
package unnamed;

public final class LimitedByteString extends ArrayByteString {
    public final int length;

    public LimitedByteString(int length, byte[] bytes) {
        super(bytes);
        // Rejects a length outside 0 to bytes.length before it is stored, so later unchecked reads
        // stay inside the array.
        ByteSequence.checkRange(0, length, bytes.length);
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        int length = this.length;
        // The OR is negative exactly when index < 0 or index >= length. For example, with length 4
        // and index 4, 4 - 5 = -1, so it throws; with index 3, 4 - 4 = 0 and 0 | 3 = 3, so it
        // reads.
        if (((length - (index + 1)) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(MessageFormatter.concat("Index < 0: ", index));
            }
            throw new ArrayIndexOutOfBoundsException(Formatter.concat(index, length, "Index > length: ", ", "));
        }
        return this.bytes[index];
    }

    @Override
    public final byte internalByteAt(int index) {
        // Skips the bounds check; callers must already keep index in range.
        return this.bytes[index];
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final void copyTo(int length, byte[] bytes) {
        // Copies from the start of the backing array into the start of bytes; the caller's length
        // must fit both arrays.
        System.arraycopy(this.bytes, 0, bytes, 0, length);
    }
}
