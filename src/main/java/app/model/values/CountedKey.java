/*
 * Immutable pair of a string key and an integer count.
 */
package app.model.values;

public class CountedKey {
    public final String key;
    public final int count;

    public CountedKey(String keyValue, int countValue) {
        key = keyValue;
        count = countValue;
    }
}
