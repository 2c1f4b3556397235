package unnamed;

/**
 * Library copy: protobuf's RawMessageInfo, a message's field layout as the generated code gives it.
 */
public final class MessageInfoRaw {
    public final BaseProtoMessage defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageInfoRaw(BaseProtoMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
