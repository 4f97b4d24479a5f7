/*
 * Checks that Cipher round-trips text under one key and refuses a body sealed under another key or
 * one that was never sealed. The key is set with setKey on the same Cipher before each encrypt or
 * decrypt.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class CipherTest {

    /**
     * decrypt takes a Base64 string, so the encrypted bytes are encoded the same way here.
     */
    private static String sealed(Cipher cipher, String text) {
        return Base64.getEncoder().encodeToString(cipher.encrypt(text));
    }

    @Test
    public void roundTripAndWrongKeyRefused() {
        Cipher cipher = new Cipher(new CipherKeys());
        cipher.setKey("token-1");
        String body = sealed(cipher, "{\"status\":true}");
        assertEquals("{\"status\":true}", new String(cipher.decrypt(body), StandardCharsets.UTF_8));

        cipher.setKey("token-2");
        // The body sealed under "token-1" is refused under "token-2" with
        // IllegalArgumentException, not decoded into garbage.
        assertThrows(IllegalArgumentException.class, () -> cipher.decrypt(body));
        // Plain JSON that was never sealed is refused the same way.
        assertThrows(IllegalArgumentException.class, () -> cipher.decrypt("{\"status\":true}"));
    }
}
