/*
 * Holder for one string label, stored as given without checks.
 */
package app.model.values;

public class LabelValue {
    public final String label;

    public LabelValue(String labelValue) {
        label = labelValue;
    }
}
