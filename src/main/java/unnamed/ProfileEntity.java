package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An extra profile (a person ECG recordings can be assigned to): a row of table profiles. id 0
 * means not stored yet; the database assigns one on insert. relationship is FAMILY, FRIEND or
 * OTHER; archived is 1 for a profile kept only because recordings still refer to it.
 */
@Entity(tableName = "profiles")
public class ProfileEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String firstName;
    public String lastName;
    public String dob;
    public String gender;
    public String relationship;
    public int archived;
}
