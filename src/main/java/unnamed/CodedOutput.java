package unnamed;

/**
 * Library copy: protobuf's CodedOutputStream over a byte array (ArrayEncoder). position is the
 * index of the next byte to write, limit the number of bytes it may write.
 */
public final class CodedOutput {
    public final byte[] buffer;
    public final int limit;
    public int position;

    public CodedOutput(int limit, byte[] buffer) {
        this.buffer = buffer;
        this.limit = limit;
    }
}
