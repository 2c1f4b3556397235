package unnamed;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Library copy: ProfileInstaller's ProfileTranscoder: reads the baseline profile shipped in the
 * APK and writes it in the version this Android level reads. The copy carries no transcoder
 * between versions: a profile is written only when it already is in the wanted version.
 */
public final class ProfileCodec {
    public static final byte[] MAGIC_PROF = {'p', 'r', 'o', 0};
    public static final byte[] MAGIC_PROFM = {'p', 'r', 'm', 0};

    /** The profile version read by an Android level (API 24 to 33), null for the others. */
    public static byte[] versionFor(int sdk) {
        if (sdk < Build.VERSION_CODES.N || sdk > Build.VERSION_CODES.TIRAMISU) {
            return null;
        }
        switch (sdk) {
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
                return new byte[]{'0', '0', '1', 0};
            case Build.VERSION_CODES.O:
                return new byte[]{'0', '0', '5', 0};
            case Build.VERSION_CODES.O_MR1:
                return new byte[]{'0', '0', '9', 0};
            case Build.VERSION_CODES.P:
            case Build.VERSION_CODES.Q:
            case Build.VERSION_CODES.R:
                return new byte[]{'0', '1', '0', 0};
            default:
                return new byte[]{'0', '1', '5', 0};
        }
    }

    /** Reads the profile body after its magic and version. */
    public static ProfileSection[] readProfile(InputStream in, byte[] version, String apkName) throws IOException {
        return new ProfileSection[]{new ProfileSection(apkName, version, readAll(in))};
    }

    /** Reads the .profm metadata after its magic and version and attaches it to the sections. */
    public static ProfileSection[] readMergedProfile(InputStream in, byte[] metadataVersion, byte[] desiredVersion, ProfileSection[] sections) throws IOException {
        byte[] metadata = readAll(in);
        for (ProfileSection section : sections) {
            section.metadata = metadata;
        }
        return sections;
    }

    /** Writes the body when every section is in the wanted version; false when one is not. */
    public static boolean writeProfile(OutputStream out, byte[] desiredVersion, ProfileSection[] sections) throws IOException {
        for (ProfileSection section : sections) {
            if (!Arrays.equals(section.version, desiredVersion)) {
                return false;
            }
        }
        for (ProfileSection section : sections) {
            out.write(section.body);
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        int read;
        while ((read = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }
}
