package unnamed;

/**
 * Library copy: androidx.fragment's SpecialEffectsController, passed along with an operation.
 */
public class EffectsController {
}
