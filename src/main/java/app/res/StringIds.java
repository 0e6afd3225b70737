package app.res;

/**
 * Two groups: every stringUpper value exceeds every plain string value, and each group ascends
 * with gaps, so no id follows from another by an offset.
 */
public final class StringIds {
    public static int stringUpperA = 2131100822;
    public static int stringUpperB = 2131100823;
    public static int stringUpperC = 2131100824;
    public static int stringUpperD = 2131100833;
    public static int stringUpperE = 2131100834;
    public static int stringUpperF = 2131100835;
    public static int stringUpperG = 2131100836;
    public static int stringUpperH = 2131100839;
    public static int stringUpperI = 2131100841;
    public static int stringUpperJ = 2131100842;
    public static int stringUpperK = 2131100843;
    public static int stringUpperL = 2131100844;
    public static int stringUpperM = 2131100845;
    public static int stringUpperN = 2131100847;
    public static int stringUpperO = 2131100848;
    public static int stringUpperP = 2131100849;
    public static int stringUpperQ = 2131100853;
    public static int stringA = 2131099652;
    public static int stringB = 2131099654;
    public static int stringC = 2131099660;
    public static int stringD = 2131099663;
    public static int stringE = 2131099706;
    public static int stringF = 2131099724;
    public static int stringG = 2131099737;
    public static int stringH = 2131099742;
    public static int stringI = 2131099744;
    public static int stringJ = 2131099745;
    public static int stringK = 2131099767;
    public static int stringL = 2131099768;
    public static int stringM = 2131099811;
    public static int stringN = 2131099827;
    public static int stringO = 2131099828;
    public static int stringP = 2131099829;
    public static int stringQ = 2131099830;
    public static int stringR = 2131100785;
    public static int stringS = 2131100786;
    public static int stringT = 2131100787;
    public static int stringU = 2131100788;
    public static int stringV = 2131100789;
    public static int stringW = 2131100790;
    public static int stringX = 2131100791;
    public static int stringY = 2131100797;
    public static int stringZ = 2131100817;
}
