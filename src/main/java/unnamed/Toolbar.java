package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Library copy: Toolbar with its menu host helper, which keeps the menu entries in order.
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {
    public final MenuHostHelper menuHostHelper = new MenuHostHelper();

    public Toolbar(Context context) {
        super(context);
    }

    public static final class MenuHostHelper {
        public final CopyOnWriteArrayList<MenuEntry> menuEntries = new CopyOnWriteArrayList<>();
    }
}
