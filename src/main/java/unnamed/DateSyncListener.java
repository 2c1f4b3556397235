package unnamed;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * Date-of-birth picker: a new year (kind 0, other = month picker) or month (kind 1, other = year
 * picker) refits the day picker to that month's length.
 */
public final class DateSyncListener implements NumberPicker.OnValueChangeListener {
    public final NumberPicker dayPicker;
    public final NumberPicker other;
    public final Context context;
    public final int kind;

    public DateSyncListener(NumberPicker dayPicker, NumberPicker other, Context context, int kind) {
        this.dayPicker = dayPicker;
        this.other = other;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (kind == 0) {
            BackupUtils.setupDayPicker(dayPicker, newVal, other.getValue(), dayPicker.getValue(), context);
        } else {
            BackupUtils.setupDayPicker(dayPicker, other.getValue(), newVal, dayPicker.getValue(), context);
        }
    }
}
