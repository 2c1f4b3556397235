package unnamed;

import android.view.View;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Library copy, two classes R8 merged: a flatbuffers Table (position = table start in source, a
 * ByteBuffer; start and length = its vtable) and ViewCompat.AccessibilityViewProperty (position =
 * the tag key, source = the value type, length = the content change type, start = the first API
 * level with the platform property), whose default keeps the value as a view tag.
 */
public class RecordBase {
    public int position;
    public Object source;
    public int length;
    public int start;

    public RecordBase() {
    }

    public RecordBase(int kind) {
    }

    /** Offset of a table field from the table start, or 0 when the vtable has no such field. */
    public final int fieldOffset(int vtableOffset) {
        if (vtableOffset < length) {
            return ((ByteBuffer) source).getShort(start + vtableOffset);
        }
        return 0;
    }

    public Object getValue(View view) {
        return view.getTag(position);
    }

    public void setValue(View view, Object value) {
        view.setTag(position, value);
    }

    /** True when the new value differs from the old one, so the view must be updated. */
    public boolean valuesEqual(Object oldValue, Object newValue) {
        return !Objects.equals(oldValue, newValue);
    }
}
