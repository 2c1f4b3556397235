package unnamed;

import android.view.View;

/** The custom view part of an alert dialog's parameters (see {@link AlertParams}). */
public class DialogParams {
    public View view;
}
