package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Consumes the IME done action.
 */
public final class ImeDoneListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId,  KeyEvent event) {
        // Returning true marks the done action as handled, so the default handling is skipped. Any
        // other action returns false and keeps its default behaviour.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return true;
        }
        return false;
    }
}
