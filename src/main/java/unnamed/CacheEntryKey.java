package unnamed;

import java.util.Objects;

/**
 * What the ECG history's filters match a recording against: its day, date text, result label,
 * profile and notes.
 */
public final class CacheEntryKey extends SyntheticHelpers {
    public final long dayMillis;
    public final String dateText;
    public final String label;
    public final long profileId;
    public final String profileName;
    public final String notes;

    public CacheEntryKey(long dayMillis, String dateText, String label, long profileId, String profileName, String notes) {
        this.dayMillis = dayMillis;
        this.dateText = dateText;
        this.label = label;
        this.profileId = profileId;
        this.profileName = profileName;
        this.notes = notes;
    }

    @Override
    public final boolean equals(Object other) {
        // Objects.equals counts two nulls as equal; the class is final, so symmetry holds.
        if (other instanceof CacheEntryKey) {
            CacheEntryKey entry = (CacheEntryKey) other;
            return this.dayMillis == entry.dayMillis && this.profileId == entry.profileId && Objects.equals(this.dateText, entry.dateText) && Objects.equals(this.label, entry.label) && Objects.equals(this.profileName, entry.profileName) && Objects.equals(this.notes, entry.notes);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same six fields as equals with multiplier 31, in the order dayMillis, profileId, dateText,
        // label, profileName, notes; a new field belongs in both.
        int hashCode = Long.hashCode(this.dayMillis) * 31;
        return Objects.hashCode(this.notes) + ((Objects.hashCode(this.profileName) + ((Objects.hashCode(this.label) + ((Objects.hashCode(this.dateText) + ((Long.hashCode(this.profileId) + hashCode) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        Long boxedDayMillis = Long.valueOf(this.dayMillis);
        Long boxedProfileId = Long.valueOf(this.profileId);
        Object[] values = {boxedDayMillis, this.dateText, this.label, boxedProfileId, this.profileName, this.notes};
        // Keys pair with values by index, so both lists must keep six entries in the same order.
        // Example: dayMillis 7, dateText "a", profileId 3 and the rest null print CacheEntryKey[d=7, e=a,
        // f=null, g=3, h=null, i=null].
        String[] keys = "d;e;f;g;h;i".length() == 0 ? new String[0] : "d;e;f;g;h;i".split(";");
        StringBuilder sb = new StringBuilder();
        sb.append(CacheEntryKey.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < keys.length; i++) {
            sb.append(keys[i]);
            sb.append("=");
            sb.append(values[i]);
            if (i != keys.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
