package unnamed;

public final class SettingsBuilder extends ProtoBuilder {
    public final void setMessageField(MessageValueBuilder messageField) {
      checkNotBuilt();
      SettingsMessage.setMessage((SettingsMessage) instance, (MessageValue) messageField.build());
    }

    public final void setEntryField(EntryValueBuilder entryField) {
      checkNotBuilt();
      SettingsMessage.setEntry((SettingsMessage) instance, (EntryValue) entryField.build());
    }

    public SettingsBuilder(BaseProtoMessage message) {
      super(message);
    }
}
