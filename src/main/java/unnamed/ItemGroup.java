package unnamed;

import java.util.List;

/**
 * A group of items, as the map values Failures.checkEntries (kind 3) checks.
 */
public interface ItemGroup {
    List<?> getItems();
}
