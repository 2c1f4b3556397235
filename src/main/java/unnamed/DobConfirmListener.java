/*
 * Reads the three pickers, builds one Calendar from them, holds it to maxDate at most and passes
 * the text to ItemActionListener.onDateSelected.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/** OK of the date-of-birth picker: hands the picked date (no later than maxDate) to the listener as yyyy-MM-dd. */
public final class DobConfirmListener implements DialogInterface.OnClickListener {
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public final Calendar maxDate;
    public final ItemActionListener listener;

    public DobConfirmListener(NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker, Calendar maxDate,
                              ItemActionListener listener) {
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.maxDate = maxDate;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Calendar picked = Calendar.getInstance();
        // The month picker counts from 1 and Calendar from 0. Setting day 1 first makes
        // getActualMaximum measure the picked month, so in a non-leap year month 2 with day 31
        // becomes day 28 instead of rolling into the next month.
        picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        BackupUtils.clearTimeOfDay(picked);
        // A later pick is replaced by maxDate's exact instant, so the output shows maxDate's day.
        if (picked.after(maxDate)) {
            picked.setTimeInMillis(maxDate.getTimeInMillis());
        }
        // MONTH is 0-based, hence + 1; Locale.US keeps ASCII digits, and the padding turns year
        // 987 into "0987".
        listener.onDateSelected(String.format(Locale.US, "%04d-%02d-%02d",
                picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1, picked.get(Calendar.DAY_OF_MONTH)));
    }
}
