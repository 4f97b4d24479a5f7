package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/GCM. The key is the SHA-256 of the string given to setKey; each ciphertext is a
 * random 12-byte IV followed by the sealed text, so decrypt refuses anything this key did not
 * encrypt.
 */
public class Cipher {
    private static final SecureRandom RANDOM = new SecureRandom();
    private SecretKeySpec key;

    public Cipher(CipherKeys keys) {
        setKey("");
    }

    public void setKey(String secret) {
        try {
            key = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(secret.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(String text) {
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 12 + sealed.length);
            System.arraycopy(sealed, 0, out, 12, sealed.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the Base64 text of a ciphertext; throws when it is not one made with this key. */
    public byte[] decrypt(String base64) {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            return c.doFinal(data, 12, data.length - 12);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a ciphertext", e);
        }
    }
}
