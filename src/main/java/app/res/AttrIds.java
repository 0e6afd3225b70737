package app.res;

/**
 * Public and not final, so any class may reassign it.
 */
public final class AttrIds {
    public static int attrId = 2130968872;
}
