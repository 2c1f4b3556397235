/*
 * Adds a label, read from an XML attribute set, to the base attribute spec. Equality and hashing
 * combine the base state with the label. loadAttributes lets the base class read its attributes
 * before it reads the label.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.navigation.Navigator;

public final class AttributedStringSpec extends AttributeBaseSpec {
    public String label;

    public AttributedStringSpec(Navigator ctx) {
        super(ctx);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && o instanceof AttributedStringSpec) {
            AttributedStringSpec that = (AttributedStringSpec) o;
            return super.equals(that) && CursorHelper.equal(label, that.label);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals: the base hash times 31, plus the label's hash, or 0 when
        // the label is null.
        return super.hashCode() * 31 + (label != null ? label.hashCode() : 0);
    }

    @Override
    public final void loadAttributes(Context context, AttributeSet attrs) {
        super.loadAttributes(context, attrs);

        TypedArray t = context.getResources().obtainAttributes(attrs, StyleableAttrs.SPEC_ATTRS);
        String label = t.getString(0);
        // When the attribute is absent, any label set earlier stays in place.
        if (label != null) {
            this.label = label;
        }
        // The TypedArray goes back for reuse here, so it must not be read after this line.
        t.recycle();
    }
}
