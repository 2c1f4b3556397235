/*
 * Builder for SettingsMessage: each setter calls checkNotBuilt first, then builds the nested value
 * builder and stores the result in the wrapped instance.
 */
package unnamed;

public final class SettingsBuilder extends ProtoBuilder {
    public final void setMessageField(MessageValueBuilder valueBuilder) {
      checkNotBuilt();
      SettingsMessage.setMessage((SettingsMessage) instance, (MessageValue) valueBuilder.build());
    }

    public final void setEntryField(EntryValueBuilder entryBuilder) {
      checkNotBuilt();
      SettingsMessage.setEntry((SettingsMessage) instance, (EntryValue) entryBuilder.build());
    }

    public SettingsBuilder(BaseProtoMessage message) {
      super(message);
    }
}
