package app.res;

/**
 * The arrays are public and mutable, so any caller can change their entries for every other
 * reader.
 */
public final class StyleableIds {
    public static int styleableUpperA = 0;
    public static int styleableUpperB = 1;
    public static int styleableUpperC = 2;
    /**
     * Eight entries; styleableUpperE through styleableUpperL hold 0 to 7, one value per position.
     */
    public static int[] styleableUpperD = {2130968840, 2130968841, 2130968846, 2130969062,
            2130969358, 2130969359, 2130969785, 2130969940};
    public static int styleableUpperE = 0;
    public static int styleableUpperF = 1;
    public static int styleableUpperG = 2;
    public static int styleableUpperH = 3;
    public static int styleableUpperI = 4;
    public static int styleableUpperJ = 5;
    public static int styleableUpperK = 6;
    public static int styleableUpperL = 7;
    /**
     * Ten entries; the ints that follow all stay below 10, and none of them is 3.
     */
    public static int[] styleableA = {16842904, 16842906, 16843088, 16843296,
            2130969676, 2130969677, 2130969678,
            2130969682, 2130969683, 2130969685};
    public static int styleableB = 0;
    public static int styleableC = 1;
    public static int styleableD = 2;
    public static int styleableE = 4;
    public static int styleableF = 5;
    public static int styleableG = 6;
    public static int styleableH = 7;
    public static int styleableI = 8;
    public static int styleableJ = 9;
    /**
     * Two entries; styleableL and styleableM hold 0 and 1.
     */
    public static int[] styleableK = {2130969797, 2130969940};
    public static int styleableL = 0;
    public static int styleableM = 1;
    public static int[] styleableN = {2130969191, 2130969198, 2130969199, 2130969200,
            2130969201, 2130969797, 2130969940};
    public static int[] styleableO = {2130968822};
    public static int styleableP = 0;
    public static int[] styleableQ = {2130969169};
    /**
     * Four entries; styleableS through styleableV hold 0 to 3.
     */
    public static int[] styleableR = {2130969192, 2130969380, 2130969596, 2130969764};
    public static int styleableS = 0;
    public static int styleableT = 1;
    public static int styleableU = 2;
    public static int styleableV = 3;
    public static int[] styleableW = {2130968813, 2130969594};
    public static int styleableX = 0;
    public static int styleableY = 1;
    public static int[] styleableZ = {2130968979, 2130969559, 2130969560};
}
