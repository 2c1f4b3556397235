/*
 * Reacts to a load finishing by refreshing a view held only weakly, so the task does not keep the
 * view alive. The constructor fixes the kind: an EditText gives kind 0, a SwitchCompat gives kind
 * 1. On success the EditText is refreshed or the switch's texts are set again. On failure only the
 * switch is updated.
 */
package unnamed;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class WeakViewTask extends LoadCallback {
    public final int kind;
    /**
     * A weak reference lets a destroyed view be collected; get() may then return null, which the
     * switch paths check.
     */
    public final WeakReference viewRef;

    public WeakViewTask(EditText editText) {
        this.kind = 0;
        this.viewRef = new WeakReference(editText);
    }

    @Override
    public void onFailed() {
        switch (this.kind) {
            case 1:
                SwitchCompat switchCompat = (SwitchCompat) this.viewRef.get();
                if (switchCompat != null) {
                    // Setting each text to its current value makes the switch apply it again after
                    // the load.
                    switchCompat.setTextOn(switchCompat.getTextOn()); switchCompat.setTextOff(switchCompat.getTextOff());
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onInitialized() {
        int kind = this.kind;
        WeakReference weakReference = this.viewRef;
        switch (kind) {
            case 0:
                // The EditText is passed without a null check, even though the reference may have
                // been cleared.
                EditTextRefresher.refresh((EditText) weakReference.get(), 1);
                return;
            default:
                SwitchCompat switchCompat = (SwitchCompat) weakReference.get();
                if (switchCompat != null) {
                    switchCompat.setTextOn(switchCompat.getTextOn()); switchCompat.setTextOff(switchCompat.getTextOff());
                    return;
                }
                return;
        }
    }

    public WeakViewTask(SwitchCompat switchCompat) {
        this.kind = 1;
        this.viewRef = new WeakReference(switchCompat);
    }
}
