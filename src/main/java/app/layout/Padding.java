/*
 * A mutable padding value with four sides in pixels or other units, all zero by default.
 */
package app.layout;

public class Padding {

    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * The argument order is left, right, top, bottom, not the field order; for example, of(1, 2,
     * 3, 4) gives left 1, right 2, top 3, bottom 4.
     */
    public static Padding of(int left, int right, int top, int bottom) {
        Padding p = new Padding();
        p.left = left;
        p.top = top;
        p.right = right;
        p.bottom = bottom;
        return p;
    }

    public static Padding empty() {
        return new Padding();
    }
}
