/*
 * Holds four growable lists of key/value pairs, one each for int, float, String and boolean
 * values. Each list is a pair of parallel arrays plus a count; index i of the key array pairs with
 * index i of the value array. Every add appends at the count, doubling both arrays together first
 * when they are full. The arrays must be set to non-null, non-empty arrays before the first add.
 */
package unnamed;

import java.util.Arrays;

public final class IntFloatBuffer {
    /**
     * Keys and values stay the same length so one count indexes both; slots past the count hold
     * leftovers and default values.
     */
    public int[] intKeys;
    public int[] intValues;
    public int intCount;
    public int[] floatKeys;
    public float[] floatValues;
    public int floatCount;
    public int[] tagKeys;
    public String[] tagValues;
    public int tagCount;
    public int[] flagKeys;
    public boolean[] flagValues;
    public int flagCount;

    public final void addFloat(int key, float value) {
        // Doubling both arrays together keeps them paired. For example, with length 4 and count 4
        // they grow to 8, the pair goes to index 4, and the count becomes 5. A zero-length array
        // doubles to zero and the write then throws ArrayIndexOutOfBoundsException.
        if (this.floatCount >= this.floatKeys.length) {
            int[] iArr = this.floatKeys;
            this.floatKeys = Arrays.copyOf(iArr, iArr.length * 2);
            float[] fArr = this.floatValues;
            this.floatValues = Arrays.copyOf(fArr, fArr.length * 2);
        }
        int[] iArr2 = this.floatKeys;
        int i = this.floatCount;
        // Keys are appended, never looked up, so a repeated key adds a second pair instead of
        // replacing the first.
        iArr2[i] = key;
        this.floatValues[i] = value;
        this.floatCount = i + 1;
    }

    public final void addInt(int key, int value) {
        if (this.intCount >= this.intKeys.length) {
            int[] iArr = this.intKeys;
            this.intKeys = Arrays.copyOf(iArr, iArr.length * 2);
            int[] iArr2 = this.intValues;
            this.intValues = Arrays.copyOf(iArr2, iArr2.length * 2);
        }
        int[] iArr3 = this.intKeys;
        int i = this.intCount;
        iArr3[i] = key;
        this.intValues[i] = value;
        this.intCount = i + 1;
    }

    public final void addBoolean(int key, boolean value) {
        if (this.flagCount >= this.flagKeys.length) {
            int[] iArr = this.flagKeys;
            this.flagKeys = Arrays.copyOf(iArr, iArr.length * 2);
            boolean[] zArr = this.flagValues;
            this.flagValues = Arrays.copyOf(zArr, zArr.length * 2);
        }
        int[] iArr2 = this.flagKeys;
        int i = this.flagCount;
        iArr2[i] = key;
        this.flagValues[i] = value;
        this.flagCount = i + 1;
    }

    /**
     * The parameter order is value then key, the reverse of the other add methods.
     */
    public final void addString(String value, int key) {
        if (this.tagCount >= this.tagKeys.length) {
            int[] iArr = this.tagKeys;
            this.tagKeys = Arrays.copyOf(iArr, iArr.length * 2);
            String[] strArr = this.tagValues;
            this.tagValues = Arrays.copyOf(strArr, strArr.length * 2);
        }
        int[] iArr2 = this.tagKeys;
        int i = this.tagCount;
        iArr2[i] = key;
        this.tagValues[i] = value;
        this.tagCount = i + 1;
    }
}
