/*
 * When emoji loading finishes, runs the view's whole text through EmojiCompat again and sets the
 * result back, but only while the view still exists, is attached and still uses this filter. Both
 * references are weak, so a pending callback does not keep the view or the filter reachable.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Library copy: emoji2's EmojiInputFilter.InitCallbackImpl: once emoji are loaded, the text of a
 * view that still uses the filter is processed again, keeping its selection.
 */
public final class ModeWatcher extends LoadCallback {
    public final WeakReference<TextView> viewRef;
    public final WeakReference<EmojiInputFilter> filterRef;

    public ModeWatcher(TextView textView, EmojiInputFilter filter) {
        this.viewRef = new WeakReference<>(textView);
        this.filterRef = new WeakReference<>(filter);
    }

    @Override
    public void onInitialized() {
        TextView textView = viewRef.get();
        EmojiInputFilter filter = filterRef.get();
        // Either object may have been collected, or the view detached, since the load began; then
        // nothing is done.
        if (textView == null || filter == null || !textView.isAttachedToWindow()) {
            return;
        }
        boolean hasFilter = false;
        // Identity comparison: the view may have been given other filters or a different
        // EmojiInputFilter since this callback was registered.
        for (InputFilter inputFilter : textView.getFilters()) {
            if (inputFilter == filter) {
                hasFilter = true;
                break;
            }
        }
        if (!hasFilter) {
            return;
        }
        CharSequence text = textView.getText();
        CharSequence result = EmojiCompat.get().process(text, 0, text.length());
        // An identical instance is taken as no change, so setText is skipped.
        if (text == result) {
            return;
        }
        // The selection is read from result before setText and put back on it afterwards; a
        // negative value means result carries no selection.
        int start = Selection.getSelectionStart(result);
        int end = Selection.getSelectionEnd(result);
        textView.setText(result);
        if (result instanceof Spannable && start >= 0 && end >= 0) {
            Selection.setSelection((Spannable) result, start, end);
        }
    }
}
