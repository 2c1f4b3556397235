package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Library copy: the helper/error text controller of a text field (Material IndicatorViewController).
 */
public class InputFieldDelegate {
    public final TextInputLayout inputLayout;

    public InputFieldDelegate(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }
}
