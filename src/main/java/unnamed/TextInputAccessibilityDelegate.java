/*
 * An accessibility delegate that runs the default node setup, then marks the node as labeled by
 * the EditText of the owner's input layout. If the layout has no EditText, the node keeps the
 * default setup.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

public final class TextInputAccessibilityDelegate extends View.AccessibilityDelegate {
    public final InputFieldDelegate owner;

    public TextInputAccessibilityDelegate(InputFieldDelegate inputFieldDelegate) {
        this.owner = inputFieldDelegate;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        EditText editText = this.owner.inputLayout.getEditText();
        if (editText != null) {
            accessibilityNodeInfo.setLabeledBy(editText);
        }
    }
}
