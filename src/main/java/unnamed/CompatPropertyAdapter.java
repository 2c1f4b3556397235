/*
 * Adapts one of four accessibility properties of a View, picked by kind: 0 is screen-reader
 * focusable, 1 is pane title, 2 is state description, and any other value is heading. getValue and
 * setValue forward to the matching helper. valuesEqual compares two values of the chosen property.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class CompatPropertyAdapter extends RecordBase {
    public final int type;

    public CompatPropertyAdapter(int position, Class source, int length, int start, int kind) {
        // super(0) runs first; the inherited position, source, length and start fields are then
        // overwritten with the arguments.
        super(0);
        this.type = kind;
        this.position = position;
        this.source = source;
        this.length = length;
        this.start = start;
    }

    @Override
    public final Object getValue(View view) {
        switch (this.type) {
            case 0:
                return ViewAccessibility.isScreenReaderFocusable(view);
            case 1:
                return ViewAccessibility.getPaneTitle(view);
            case 2:
                return ViewStateDescription.getStateDescription(view);
            default:
                return ViewAccessibility.isHeading(view);
        }
    }

    @Override
    public final void setValue(View view, Object obj) {
        switch (this.type) {
            case 0:
                ViewAccessibility.setScreenReaderFocusable(view, (Boolean) obj);
                return;
            case 1:
                ViewAccessibility.setPaneTitle(view, (CharSequence) obj);
                return;
            case 2:
                ViewStateDescription.setStateDescription(view, (CharSequence) obj);
                return;
            default:
                ViewAccessibility.setHeading(view, (Boolean) obj);
                return;
        }
    }

    @Override
    public final boolean valuesEqual(Object obj, Object obj2) {
        // Returns true when the two values differ, not when they match. For the Boolean kinds a
        // null counts as false, so null against FALSE gives false and null against TRUE gives
        // true.
        boolean fallback = false;
        switch (this.type) {
            case 0:
                Boolean bool = (Boolean) obj;
                Boolean bool2 = (Boolean) obj2;
                return !(((bool == null ? false : bool.booleanValue()) == (bool2 == null ? false : bool2.booleanValue()) ? true : fallback));
            case 1:
                // TextUtils.equals treats two nulls as equal, so comparing null with null gives
                // false.
                return !TextUtils.equals((CharSequence) obj, (CharSequence) obj2);
            case 2:
                return !TextUtils.equals((CharSequence) obj, (CharSequence) obj2);
            default:
                Boolean bool3 = (Boolean) obj;
                Boolean bool4 = (Boolean) obj2;
                return !(((bool3 == null ? false : bool3.booleanValue()) == (bool4 == null ? false : bool4.booleanValue()) ? true : fallback));
        }
    }
}
