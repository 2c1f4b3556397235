package unnamed;

import com.renbeza.wellness.companion.R;

/**
 * Styleable attribute arrays of the libraries, under the names their copies here use.
 */
public final class StyleableAttrs {
    /** Material's ThemeEnforcement: textAppearance, enforceMaterialTheme, enforceTextAppearance. */
    public static final int[] THEME_ENFORCEMENT = R.styleable.ThemeEnforcement;
    /** Navigation's FragmentNavigator: android:name. */
    public static final int[] SPEC_ATTRS = R.styleable.FragmentNavigator;
    /** CardView's attributes. */
    public static final int[] CARD_VIEW_ATTRS = R.styleable.CardView;

    private StyleableAttrs() {
    }
}
