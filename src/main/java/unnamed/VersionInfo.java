package unnamed;

/** The newest watch app version known to the phone, as the watch-update status tells it. */
public final class VersionInfo {
    public final long versionCode;
    public final String versionName;
    public final boolean forceUpdate;
    public final String message;

    public VersionInfo(long versionCode, String versionName, boolean forceUpdate, String message) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.forceUpdate = forceUpdate;
        this.message = message;
    }
}
