package unnamed;

/**
 * Library copy: the message set on SettingsMessage by setEntry.
 */
public abstract class EntryValue extends BaseProtoMessage {
}
