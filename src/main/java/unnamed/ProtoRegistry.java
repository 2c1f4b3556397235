package unnamed;

/**
 * Merged name. Built from the listener service: its channel callback, forwarding to the service.
 * Built from 11 or 12: the converter from a data-layer call's result to its task's result (11: the
 * asset descriptor result becomes a {@link TaskResult}; 12: a put result becomes its data item).
 */
public final class ProtoRegistry {
    public final int kind;
    public final WearChannelListener service;

    public ProtoRegistry(WearChannelListener service) {
        this.kind = 0;
        this.service = service;
    }

    public ProtoRegistry(int kind) {
        this.kind = kind;
        this.service = null;
    }

    public final Object a(Object result) {
        switch (kind) {
            case 11:
                return new TaskResult((ChannelResult) result);
            case 12:
                return ((StatusResult) result).value;
            default:
                return result;
        }
    }
}
