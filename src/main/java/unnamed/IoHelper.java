package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Merged static helpers. readBytes is ProfileInstaller's Encoding.read.
 */
public final class IoHelper {
    /**
     * Decrypts a backup file into out. The file is a 16-byte salt, a 12-byte IV and the AES-256-GCM
     * ciphertext of the backup zip; the key is PBKDF2WithHmacSHA256 of the password and salt
     * (120000 iterations). A wrong password fails the GCM tag check (GeneralSecurityException saying so).
     */
    public static void decryptToFile(android.content.Context context, android.net.Uri uri, java.io.File out, String password)
            throws IOException, java.security.GeneralSecurityException {
        byte[] data;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, read);
            }
            data = buffer.toByteArray();
        }
        if (data.length < 28 + 16) {
            throw new java.security.GeneralSecurityException("Not a backup file");
        }
        byte[] salt = java.util.Arrays.copyOfRange(data, 0, 16);
        byte[] iv = java.util.Arrays.copyOfRange(data, 16, 28);
        javax.crypto.Cipher cipher = backupCipher(javax.crypto.Cipher.DECRYPT_MODE, password, salt, iv);
        byte[] plain;
        try {
            plain = cipher.doFinal(data, 28, data.length - 28);
        } catch (javax.crypto.AEADBadTagException e) {
            throw new java.security.GeneralSecurityException("Wrong key, or the file is not a backup of this app", e);
        }
        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(out)) {
            fos.write(plain);
        }
    }

    /** Encrypts plain into out in the format that decryptToFile reads, with a new salt and IV. */
    public static void encrypt(byte[] plain, java.io.OutputStream out, String password)
            throws IOException, java.security.GeneralSecurityException {
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        java.security.SecureRandom random = new java.security.SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        javax.crypto.Cipher cipher = backupCipher(javax.crypto.Cipher.ENCRYPT_MODE, password, salt, iv);
        out.write(salt);
        out.write(iv);
        out.write(cipher.doFinal(plain));
        out.flush();
    }

    /** AES-256-GCM with the key PBKDF2WithHmacSHA256(password, salt, 120000 iterations): the backup file's scheme. */
    private static javax.crypto.Cipher backupCipher(int mode, String password, byte[] salt, byte[] iv)
            throws java.security.GeneralSecurityException {
        javax.crypto.SecretKeyFactory factory = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] key = factory.generateSecret(new javax.crypto.spec.PBEKeySpec(
                (password == null ? "" : password).toCharArray(), salt, 120000, 256)).getEncoded();
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.GCMParameterSpec(128, iv));
        return cipher;
    }

    /** Reads exactly length bytes; IllegalStateException when the stream ends first. */
    public static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int offset = 0;
        while (offset < length) {
            int read = in.read(bytes, offset, length - offset);
            if (read < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + length);
            }
            offset += read;
        }
        return bytes;
    }
}
