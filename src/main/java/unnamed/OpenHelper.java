package unnamed;

import androidx.room.RoomOpenHelper;

/**
 * The schema part of a Room database: its version, identity hashes and the create, drop, open and
 * validate steps RoomOpenHelper calls.
 */
public abstract class OpenHelper extends RoomOpenHelper.Delegate {
    public final String identityHash;
    public final String legacyIdentityHash;

    public OpenHelper(int version, String identityHash, String legacyIdentityHash) {
        super(version);
        this.identityHash = identityHash;
        this.legacyIdentityHash = legacyIdentityHash;
    }
}
