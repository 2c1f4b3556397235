package unnamed;

import androidx.navigation.Navigator;

/**
 * The navigator a destination belongs to (androidx.navigation.Navigator, here FragmentNavigator).
 */
public abstract class SpecContext extends Navigator {
}
