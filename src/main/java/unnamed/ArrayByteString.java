/*
 * Wraps a byte array without copying it, so later writes to that array show through byteAt.
 */
package unnamed;

/**
 * Library copy: protobuf's LiteralByteString, a ByteString over a whole byte array.
 */
public class ArrayByteString extends ByteSequence {
    public final byte[] bytes;

    public ArrayByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public byte internalByteAt(int index) {
        return bytes[index];
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public void copyTo(int length, byte[] target) {
        // Copies the first length bytes into the start of target; a length beyond either array
        // throws IndexOutOfBoundsException.
        System.arraycopy(bytes, 0, target, 0, length);
    }
}
