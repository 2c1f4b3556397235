package unnamed;

/**
 * Library copy: the type of a navigation argument (androidx.navigation.NavType).
 */
public abstract class ResourceType {
}
