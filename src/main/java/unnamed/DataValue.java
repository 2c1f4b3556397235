/*
 * Encodes one DataMap value as a small proto message: field 1 holds the type code, field 2 the
 * bytes of byte arrays and strings, field 3 a varint for integers and booleans, and field 4 a
 * fixed64 double for doubles and floats. of maps a Java value to this form and decode maps it
 * back, with the item's asset list turning an asset into its index and back again. toByteArray and
 * parseFrom handle the wire bytes through the shared write helpers and the nested Reader, which
 * the entry and map messages also use.
 */
package unnamed;

import com.google.android.gms.wearable.Asset;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Wearable's proto of one DataMap value: its type, and its bytes, number or real field. An asset
 * is stored as its index in the item's asset list. Also holds the proto wire helpers that the
 * DataMap messages share.
 */
public final class DataValue {
    /**
     * These are the type codes written into field 1; decode accepts only these.
     */
    public static final int BYTES = 1;
    public static final int STRING = 2;
    public static final int DOUBLE = 3;
    public static final int FLOAT = 4;
    public static final int LONG = 5;
    public static final int INT = 6;
    public static final int BYTE = 7;
    public static final int BOOLEAN = 8;
    public static final int ASSET = 13;

    public int type;
    public byte[] bytes;
    public long number;
    public double real;

    /** The proto of a DataMap value; an asset is added to {@code assets} and stored as its index. */
    public static DataValue of(Object value, List<Asset> assets) {
        DataValue v = new DataValue();
        // The checks run in this order, so the first matching type wins; null or any unlisted type
        // reaches the final throw.
        if (value instanceof byte[]) {
            v.type = BYTES;
            v.bytes = (byte[]) value;
        } else if (value instanceof String) {
            v.type = STRING;
            v.bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
        } else if (value instanceof Double) {
            v.type = DOUBLE;
            v.real = (Double) value;
        } else if (value instanceof Float) {
            v.type = FLOAT;
            // A float is widened to double here and cast back in decode.
            v.real = (Float) value;
        } else if (value instanceof Long) {
            v.type = LONG;
            v.number = (Long) value;
        } else if (value instanceof Integer) {
            v.type = INT;
            v.number = (Integer) value;
        } else if (value instanceof Byte) {
            v.type = BYTE;
            v.number = (Byte) value;
        } else if (value instanceof Boolean) {
            v.type = BOOLEAN;
            v.number = (Boolean) value ? 1 : 0;
        } else if (value instanceof Asset) {
            // The index is the list size before the add, so the first asset is stored as 0 and the
            // second as 1.
            v.type = ASSET;
            v.number = assets.size();
            assets.add((Asset) value);
        } else {
            throw new RuntimeException("newFieldValueFromValue: unexpected value " + (value == null ? "null" : value.getClass().getSimpleName()));
        }
        return v;
    }

    /** The DataMap value this proto holds; an asset is looked up in {@code assets}. */
    public Object decode(List<Asset> assets) {
        switch (type) {
            case BYTES:
                return bytes;
            case STRING:
                return new String(bytes, StandardCharsets.UTF_8);
            case DOUBLE:
                return real;
            case FLOAT:
                return (float) real;
            case LONG:
                return number;
            case INT:
                return (int) number;
            case BYTE:
                return (byte) number;
            case BOOLEAN:
                return number != 0;
            case ASSET:
                if (assets == null) {
                    throw new RuntimeException("populateBundle: unexpected type for: asset");
                }
                // An index beyond the list makes List.get throw IndexOutOfBoundsException.
                return assets.get((int) number);
            default:
                throw new RuntimeException("populateBundle: unexpected type " + type);
        }
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The type is always written. Bytes are written only when non-null, and the number and
        // real only when non-zero, so zero values are absent and parse back as the field default
        // of 0.
        writeTag(out, 1, 0);
        writeVarint(out, type);
        if (bytes != null) {
            writeBytes(out, 2, bytes);
        }
        if (number != 0) {
            writeTag(out, 3, 0);
            // A negative number takes the full ten varint bytes, because the shift in writeVarint
            // is unsigned.
            writeVarint(out, number);
        }
        if (real != 0) {
            writeTag(out, 4, 1);
            // The eight bytes go out lowest first, as a little-endian fixed64.
            long bits = Double.doubleToLongBits(real);
            for (int i = 0; i < 8; i++) {
                out.write((int) (bits >>> (8 * i)));
            }
        }
        return out.toByteArray();
    }

    public static DataValue parseFrom(byte[] data) throws InvalidProtocolException {
        DataValue v = new DataValue();
        Reader in = new Reader(data);
        while (in.more()) {
            int tag = (int) in.varint();
            // Tags 8, 18, 24 and 33 are fields 1 to 4 with wire types 0, 2, 0 and 1. A repeated
            // field overwrites the earlier one, and any other tag is skipped.
            switch (tag) {
                case (1 << 3):
                    v.type = (int) in.varint();
                    break;
                case (2 << 3) | 2:
                    v.bytes = in.bytes();
                    break;
                case (3 << 3):
                    v.number = in.varint();
                    break;
                case (4 << 3) | 1:
                    long bits = 0;
                    for (int i = 0; i < 8; i++) {
                        // next returns a sign-extended byte, so the mask keeps each byte within 0
                        // to 255 before shifting.
                        bits |= (in.next() & 0xFFL) << (8 * i);
                    }
                    v.real = Double.longBitsToDouble(bits);
                    break;
                default:
                    in.skip(tag);
            }
        }
        return v;
    }

    static void writeTag(ByteArrayOutputStream out, int field, int wireType) {
        // For example, field 2 with wire type 2 gives tag 18.
        writeVarint(out, (field << 3) | wireType);
    }

    static void writeVarint(ByteArrayOutputStream out, long value) {
        // Seven bits go out per byte, lowest group first, with the high bit set while more bytes
        // follow: 300 becomes 0xAC then 0x02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    static void writeBytes(ByteArrayOutputStream out, int field, byte[] value) {
        writeTag(out, field, 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
    }

    /** Reads proto wire data; malformed input throws InvalidProtocolException. */
    static final class Reader {
        /**
         * data is the whole input, and pos is the index of the next unread byte.
         */
        final byte[] data;
        int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        boolean more() {
            return pos < data.length;
        }

        int next() throws InvalidProtocolException {
            if (pos >= data.length) {
                throw new InvalidProtocolException("While parsing a protocol message, the input ended unexpectedly.");
            }
            return data[pos++];
        }

        long varint() throws InvalidProtocolException {
            long value = 0;
            // At most ten bytes are read, for shifts 0 through 63; if none of them ends the
            // varint, it throws.
            for (int shift = 0; shift < 64; shift += 7) {
                int b = next();
                value |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new InvalidProtocolException("CodedInputStream encountered a malformed varint.");
        }

        byte[] bytes() throws InvalidProtocolException {
            int length = (int) varint();
            // The length varint is cast to int, so a value that turns negative or exceeds the
            // remaining bytes throws instead of allocating.
            if (length < 0 || length > data.length - pos) {
                throw new InvalidProtocolException("While parsing a protocol message, the input ended unexpectedly.");
            }
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            pos += length;
            return value;
        }

        void skip(int tag) throws InvalidProtocolException {
            // The low three bits of the tag give the wire type. Varints and length-delimited
            // fields are read and dropped, fixed64 and fixed32 move pos on by 8 and 4 bytes, and
            // group or unknown types throw.
            switch (tag & 7) {
                case 0:
                    varint();
                    return;
                case 1:
                    pos += 8;
                    return;
                case 2:
                    bytes();
                    return;
                case 5:
                    pos += 4;
                    return;
                default:
                    throw new InvalidProtocolException("Protocol message tag had invalid wire type.");
            }
        }
    }
}
