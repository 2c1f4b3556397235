package unnamed;

/**
 * Library copy: the message set on SettingsMessage by setMessage.
 */
public abstract class MessageValue extends BaseProtoMessage {
}
