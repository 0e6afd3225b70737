package util;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * Stable ids made from the fields that identify a record: the same text always gives the same id.
 */
public final class Digests {

    private Digests() {
    }

    /**
     * The SHA-256 digest of the UTF-8 text, as lower-case hex.
     */
    public static String hash(String text) {
        return Hashing.sha256().hashString(text, StandardCharsets.UTF_8).toString();
    }
}
