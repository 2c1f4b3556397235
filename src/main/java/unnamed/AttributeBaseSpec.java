package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.navigation.NavDestination;
import androidx.navigation.Navigator;

/**
 * A navigation destination (androidx.navigation.NavDestination); loadAttributes is its onInflate,
 * which reads the id and label of the destination from the graph.
 */
public class AttributeBaseSpec extends NavDestination {
    public AttributeBaseSpec(Navigator navigator) {
        super(navigator);
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        super.onInflate(context, attrs);
    }
}
