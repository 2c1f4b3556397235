package unnamed;

import kotlin.jvm.internal.markers.KMutableSet;

/**
 * Library copy: Kotlin's marker of a mutable set.
 */
public interface CollectionMarker extends KMutableSet {
}
