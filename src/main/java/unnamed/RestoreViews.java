/*
 * Holds the restore page's two buttons as final references set once by the constructor, with no
 * behaviour of its own.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

/** Views of onboarding_restore. */
public final class RestoreViews {
    public final MaterialButton nextButton;
    public final MaterialButton restoreButton;

    public RestoreViews(MaterialButton nextButton, MaterialButton restoreButton) {
        this.nextButton = nextButton;
        this.restoreButton = restoreButton;
    }
}
