package crypto;

/**
 * Looks up a key or path by name. The names stay as the callers give them, so the lookup
 * returns its argument unchanged.
 */
public class CipherKeys {

    public String deriveKey(String name) {
        return name;
    }
}
