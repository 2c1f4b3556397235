package unnamed;

/**
 * Library copy: a value a compiled suspend function keeps in its frame across a suspension.
 */
public class SpilledValue {
}
