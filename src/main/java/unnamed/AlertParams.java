package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What an {@link AlertDialogBuilder} collects before it creates the dialog. */
public class AlertParams extends DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;
    /** Custom view, same role as {@link #view}. */
    public View s;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;

    public AlertParams(Context context) {
        this.context = context;
    }
}
