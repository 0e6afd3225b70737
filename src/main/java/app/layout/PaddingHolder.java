/*
 * Wraps a replaceable Padding reference; create() starts it with all four sides at zero.
 */
package app.layout;

public class PaddingHolder {

    public Padding padding;

    public static PaddingHolder create() {
        PaddingHolder h = new PaddingHolder();
        h.padding = Padding.empty();
        return h;
    }
}
