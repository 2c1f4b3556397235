package unnamed;

import java.util.function.IntPredicate;

/**
 * Library copy: the enum verifier of a field of EcgSettingsProto (Internal.EnumVerifier). The copy
 * does not carry the enum's numbers, so every number passes.
 */
public final class ProtoVerifiers {
    public static final IntPredicate FIELD_VERIFIER = number -> true;
}
