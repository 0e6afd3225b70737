/*
 * Holder for one string name, stored as given without checks.
 */
package app.model.values;

public class NameValue {
    public final String name;

    public NameValue(String nameValue) {
        name = nameValue;
    }
}
