package unnamed;

import java.util.LinkedHashMap;

/**
 * Library copy: the navigation controller's saved back-stack states by destination id (map).
 */
public final class NavigationController {
    public final LinkedHashMap map = new LinkedHashMap();
}
