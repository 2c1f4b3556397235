/*
 * Reads booleans and writes single bytes at raw offsets by working on the 4-byte aligned int that
 * holds them, through the Unsafe instance fetched reflectively when the class loads. The big- and
 * little-endian variants differ only in where they place the byte inside that int.
 */
package unnamed;

import java.lang.reflect.Field;
import java.nio.ByteOrder;

import sun.misc.Unsafe;

/**
 * Library copy: protobuf's UnsafeUtil byte access on platforms without byte-wide Unsafe calls: a
 * byte is read and written through the aligned int that holds it.
 */
public final class MemoryUtil {
    public static final boolean isBigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    /**
     * Null when the theUnsafe field cannot be read; every accessor would then throw
     * NullPointerException.
     */
    public static final Unsafe UNSAFE = loadUnsafe();

    private static Unsafe loadUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static boolean getBooleanBigEndian(long offset, Object target) {
        // offset & ~3 rounds down to the containing int; in big-endian order byte 0 is the top
        // one, so offset 5 gives (~5 & 3) << 3 = 16.
        int shift = (int) ((~offset) & 3) << 3;
        return ((UNSAFE.getInt(target, offset & ~3L) >>> shift) & 0xFF) != 0;
    }

    public static boolean getBooleanLittleEndian(long offset, Object target) {
        int shift = (int) (offset & 3) << 3;
        return ((UNSAFE.getInt(target, offset & ~3L) >>> shift) & 0xFF) != 0;
    }

    public static void putByteBigEndian(Object target, long offset, byte value) {
        int shift = ((~(int) offset) & 3) << 3;
        int word = UNSAFE.getInt(target, offset & ~3L);
        // Masking value with 0xFF keeps a negative byte's sign bits from overwriting the other
        // three bytes of the word.
        UNSAFE.putInt(target, offset & ~3L, (word & ~(0xFF << shift)) | ((value & 0xFF) << shift));
    }

    public static void putByteLittleEndian(Object target, long offset, byte value) {
        int shift = (((int) offset) & 3) << 3;
        int word = UNSAFE.getInt(target, offset & ~3L);
        UNSAFE.putInt(target, offset & ~3L, (word & ~(0xFF << shift)) | ((value & 0xFF) << shift));
    }
}
