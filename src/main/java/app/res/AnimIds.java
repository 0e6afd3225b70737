package app.res;

/**
 * Read at each use, since the field is not a constant.
 */
public final class AnimIds {
    public static int animId = 2131034118;
}
