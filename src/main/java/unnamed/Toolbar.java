package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Library copy: Toolbar with its menu host (I), which keeps the menu entries in order.
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {
    public final MenuHost I = new MenuHost();

    public Toolbar(Context context) {
        super(context);
    }

    public static final class MenuHost {
        public final CopyOnWriteArrayList<MenuEntry> menuEntries = new CopyOnWriteArrayList<>();
    }
}
