package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * The warning icon of the ECG detail screen (the int is the id R8 gave this class among the ones it
 * merged): an analysis result can attach the action its click runs.
 */
public final class WarningIcon {
    public final ImageView view;
    public final int kind;

    public WarningIcon(ImageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    public final void setAction(View.OnClickListener action) {
        setOnClickListener(action);
    }

    public final void setOnClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
            // The icon is hidden until a result gives it an action.
            view.setVisibility(View.VISIBLE);
        }
    }
}
