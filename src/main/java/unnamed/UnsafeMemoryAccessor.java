/*
 * UnsafeAccessor that reads and writes fields at raw offsets through sun.misc.Unsafe. Booleans and
 * bytes go through MemoryUtil helpers chosen by MemoryUtil.isBigEndian, while floats and doubles
 * are stored as their int or long bit patterns. Getters take the offset first and the target
 * second; setters take the target first.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessor {
    @Override // unnamed.UnsafeAccessor
    public final boolean getBoolean(long fieldOffset, Object target) {
        return MemoryUtil.isBigEndian ? MemoryUtil.getBooleanBigEndian(fieldOffset, target) : MemoryUtil.getBooleanLittleEndian(fieldOffset, target);
    }

    @Override // unnamed.UnsafeAccessor
    public final double getDouble(long fieldOffset, Object target) {
        // Reads the raw 64 bits as a long and reinterprets them, so no numeric conversion happens;
        // 1.0 is held as 0x3FF0000000000000.
        return Double.longBitsToDouble(unsafe.getLong(target, fieldOffset));
    }

    @Override // unnamed.UnsafeAccessor
    public final float getFloat(long fieldOffset, Object target) {
        return Float.intBitsToFloat(unsafe.getInt(target, fieldOffset));
    }

    @Override // unnamed.UnsafeAccessor
    public final void putBoolean(Object target, long fieldOffset, boolean value) {
        // true is written as byte 1 and false as byte 0.
        if (MemoryUtil.isBigEndian) {
            MemoryUtil.putByteBigEndian(target, fieldOffset, value ? (byte) 1 : 0);
        } else {
            MemoryUtil.putByteLittleEndian(target, fieldOffset, value ? (byte) 1 : 0);
        }
    }

    @Override // unnamed.UnsafeAccessor
    public final void putByte(Object target, long fieldOffset, byte value) {
        if (MemoryUtil.isBigEndian) {
            MemoryUtil.putByteBigEndian(target, fieldOffset, value);
        } else {
            MemoryUtil.putByteLittleEndian(target, fieldOffset, value);
        }
    }

    @Override // unnamed.UnsafeAccessor
    public final void putDouble(Object target, long fieldOffset, double value) {
        // doubleToLongBits folds every NaN to one canonical pattern, so a stored NaN may not keep
        // its original bits.
        long doubleToLongBits = Double.doubleToLongBits(value);
        unsafe.putLong(target, fieldOffset, doubleToLongBits);
    }

    @Override // unnamed.UnsafeAccessor
    public final void putFloat(Object target, long fieldOffset, float value) {
        // Same as putDouble: 1.0f is stored as 0x3F800000, and any NaN as the canonical pattern.
        int floatToIntBits = Float.floatToIntBits(value);
        unsafe.putInt(target, fieldOffset, floatToIntBits);
    }

    public UnsafeMemoryAccessor(Unsafe u) {
        super(u);
    }
}
