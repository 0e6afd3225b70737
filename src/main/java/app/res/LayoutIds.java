package app.res;

/**
 * A non-final field cannot be used as a switch case label.
 */
public final class LayoutIds {
    public static int layoutId = 2130903042;
}
