package app.res;

/**
 * Only a–f exist here. They are consecutive, from 2131820545 to 2131820550.
 */
public final class ResourceIdsTertiary {
    public static int resourceIdLowerA = 2131820545;
    public static int resourceIdLowerB = 2131820546;
    public static int resourceIdLowerC = 2131820547;
    public static int resourceIdLowerD = 2131820548;
    public static int resourceIdLowerE = 2131820549;
    public static int resourceIdLowerF = 2131820550;
}
