package unnamed;

import androidx.collection.ArrayMap;

/**
 * A map kept in arrays (androidx.collection.ArrayMap).
 */
public class Token extends ArrayMap {
}
