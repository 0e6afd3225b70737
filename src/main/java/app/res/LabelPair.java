/*
 * Two-string holder with getters only; the class itself never assigns either field.
 */
package app.res;

public class LabelPair {
    private String first;
    private String second;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
