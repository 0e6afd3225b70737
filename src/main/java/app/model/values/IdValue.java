/*
 * Holder for one string id, stored as given without checks.
 */
package app.model.values;

public class IdValue {
    public final String id;

    public IdValue(String idValue) {
        id = idValue;
    }
}
