/*
 * Holder for one string key, stored as given without checks.
 */
package app.model.values;

public class KeyValue {
    public final String key;

    public KeyValue(String keyValue) {
        key = keyValue;
    }
}
