package text;

import java.text.Normalizer;

/**
 * Null-safe checks and clean-up for texts from the feeds and the UI.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * Trims the text and brings it to the composed Unicode form, so equal texts from different
     * sources compare equal. Null stays null.
     */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return Normalizer.normalize(text.trim(), Normalizer.Form.NFC);
    }

    public static String format(String pattern, Object... args) {
        return String.format(pattern, args);
    }
}
