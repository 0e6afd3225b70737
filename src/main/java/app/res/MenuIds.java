package app.res;

/**
 * Not a compile-time constant, so it is not inlined into callers.
 */
public final class MenuIds {
    public static int menuId = 2131492906;
}
