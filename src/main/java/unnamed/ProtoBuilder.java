package unnamed;

/**
 * Library copy: GeneratedMessageLite.Builder. It changes its message in place until build(); a
 * change after build() works on a copy, so the built message stays as it was.
 */
public class ProtoBuilder {
    public final BaseProtoMessage defaultInstance;
    public BaseProtoMessage instance;
    public boolean isBuilt;

    public ProtoBuilder(BaseProtoMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (BaseProtoMessage) defaultInstance.dynamicMethod(4);
    }

    public final void checkNotBuilt() {
        if (isBuilt) {
            instance = instance.copy();
            isBuilt = false;
        }
    }

    public BaseProtoMessage build() {
        isBuilt = true;
        return instance;
    }
}
