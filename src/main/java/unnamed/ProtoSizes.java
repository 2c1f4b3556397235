package unnamed;

/**
 * Library copy: size of a length-delimited field (CodedOutputStream.computeBytesSize): the length
 * as a varint, the bytes themselves and the tag.
 */
public final class ProtoSizes {
    public static int bytesFieldSize(int length, int size, int tagSize) {
        return ProtoOutputStream.varintSize(length) + size + tagSize;
    }
}
