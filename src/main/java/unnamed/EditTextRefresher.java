package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

/**
 * Library copy: emoji2's processTextOnEnablingEvent: once emoji are loaded (state 1), the text of
 * an attached EditText is processed again, keeping its selection.
 */
public final class EditTextRefresher {
    public static void refresh(EditText editText, int loadState) {
        if (loadState != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable text = editText.getEditableText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        EmojiCompat.get().process(text, 0, text.length());
        if (start >= 0 && end >= 0) {
            Selection.setSelection(text, start, end);
        } else if (start >= 0) {
            Selection.setSelection(text, start);
        } else if (end >= 0) {
            Selection.setSelection(text, end);
        }
    }
}
