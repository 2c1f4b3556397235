package unnamed;

/**
 * Writes one profile through its DAO: kind 0 updates the stored row of profile.id and returns the
 * number of rows changed (Integer), kind 1 inserts it and returns the new id (Long).
 */
public final class ProfileWriteTask implements DatabaseTask {
    public final ProfileDao dao;
    public final ProfileEntity profile;
    public final int kind;

    public ProfileWriteTask(ProfileDao dao, ProfileEntity profile, int kind) {
        this.dao = dao;
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        if (kind == 0) {
            return dao.updateAdapter.handle(profile);
        }
        return dao.insertAdapter.insertAndReturnId(profile);
    }
}
