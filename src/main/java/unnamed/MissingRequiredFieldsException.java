package unnamed;

/**
 * 当尝试构造或解析缺少所需的字段类型。
 */
public final class MissingRequiredFieldsException extends RuntimeException {
    /**
     * Carries a fixed message only and never names the missing fields.
     */
    public MissingRequiredFieldsException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
