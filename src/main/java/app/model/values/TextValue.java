/*
 * Holder for one string text, stored as given without checks.
 */
package app.model.values;

public class TextValue {
    public final String text;

    public TextValue(String textValue) {
        text = textValue;
    }
}
