/*
 * Immutable pair of a string label and an integer count.
 */
package app.model.values;

public class CountedLabel {
    public final String label;
    public final int count;

    public CountedLabel(String labelValue, int countValue) {
        label = labelValue;
        count = countValue;
    }
}
