package unnamed;

import java.util.function.IntPredicate;

/**
 * Library copy: the enum verifiers of EcgSessionProto's fields (Internal.EnumVerifier). The copy
 * does not carry the enums' numbers, so every number passes.
 */
public final class FieldNames {
    public static final IntPredicate statusVerifier = number -> true;
    public static final IntPredicate recordTypeVerifier = number -> true;
}
