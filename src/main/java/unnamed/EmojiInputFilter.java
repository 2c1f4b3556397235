/*
 * Passes text typed into a TextView through EmojiCompat, choosing what to do from its load state.
 * In the layout editor, input is returned untouched. In states 0 and 3, one lazily created
 * ModeWatcher is registered as the init callback and the text passes through; in state 1, the
 * inserted range is processed; any other state passes the text through.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class EmojiInputFilter implements InputFilter {
    public ModeWatcher modeWatcher;
    public final TextView textView;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (this.textView.isInEditMode()) {
            return source;
        }
        switch (EmojiCompat.get().getLoadState()) {
            case 0:
            case 3:
                EmojiCompat emojiCompat = EmojiCompat.get();
                if (this.modeWatcher == null) {
                    this.modeWatcher = new ModeWatcher(this.textView, this);
                }
                emojiCompat.registerInitCallback(this.modeWatcher);
                return source;
            case 1:
                // Skips the case where the view's own text is set into an empty buffer; otherwise
                // only the slice from start to end is processed, so start 2 and end 5 process
                // three characters.
                if (dend != 0 || dstart != 0 || dest.length() != 0 || source != this.textView.getText()) {
                    CharSequence sourceCopy = source;
                    if (sourceCopy != null) {
                        if (start != 0 || end != source.length()) {
                            sourceCopy = source.subSequence(start, end);
                        }
                        return EmojiCompat.get().process(sourceCopy, 0, sourceCopy.length());
                    }
                }
                return source;
            default:
                return source;
        }
    }
}
