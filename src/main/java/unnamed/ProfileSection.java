package unnamed;

/**
 * Library copy: the profile data of the APK's dex files (ProfileInstaller's DexProfileData), kept
 * here as the profile body of the version it was read in, with the .profm metadata when merged.
 */
public final class ProfileSection {
    public final String apkName;
    public final byte[] version;
    public final byte[] body;
    public byte[] metadata;

    public ProfileSection(String apkName, byte[] version, byte[] body) {
        this.apkName = apkName;
        this.version = version;
        this.body = body;
    }
}
