/*
 * Holds attribute arrays and positions for reading custom view attributes. Each int[] lists
 * attribute ids, and the plain ints after it give positions inside that array. With Android's
 * obtainStyledAttributes, the array selects which attributes to resolve, and the positions index
 * into the returned TypedArray. The first block uses literal values; the second copies both arrays
 * and positions from R.styleable when the class is first initialised. All fields are mutable
 * statics.
 */
package app.res;

import de.elmenex.di.R;

public final class StyleableIds {
    public static int styleableUpperA = 0;
    public static int styleableUpperB = 1;
    public static int styleableUpperC = 2;
    /**
     * Eight entries; the eight ints that follow run from 0 to 7, one per slot.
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
     * Ten entries; the positions after it are 0 to 2 and 4 to 9, so slot 3 has no named position
     * here.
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
     * Two entries, matched by the next two positions, 0 and 1.
     */
    public static int[] styleableK = {2130969797, 2130969940};
    public static int styleableL = 0;
    public static int styleableM = 1;
    /**
     * No named positions follow this array in this class, and the same holds for styleableQ and
     * styleableZ.
     */
    public static int[] styleableN = {2130969191, 2130969198, 2130969199, 2130969200,
            2130969201, 2130969797, 2130969940};
    /**
     * Single entry, with position 0 following it.
     */
    public static int[] styleableO = {2130968822};
    public static int styleableP = 0;
    public static int[] styleableQ = {2130969169};
    /**
     * Four entries, addressed by the positions 0 to 3 that follow.
     */
    public static int[] styleableR = {2130969192, 2130969380, 2130969596, 2130969764};
    public static int styleableS = 0;
    public static int styleableT = 1;
    public static int styleableU = 2;
    public static int styleableV = 3;
    /**
     * Two entries, matched by positions 0 and 1 just after.
     */
    public static int[] styleableW = {2130968813, 2130969594};
    public static int styleableX = 0;
    public static int styleableY = 1;
    public static int[] styleableZ = {2130968979, 2130969559, 2130969560};

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int[] BottomSheetView = R.styleable.BottomSheetView;
    public static int BottomSheetView_subtitle = R.styleable.BottomSheetView_subtitle;
    public static int BottomSheetView_title = R.styleable.BottomSheetView_title;
    /**
     * One-attribute group; CropView_cropType is its only position.
     */
    public static int[] CropView = R.styleable.CropView;
    public static int CropView_cropType = R.styleable.CropView_cropType;
    /**
     * Use the four IconView_ positions only with this array; indexing with a position from another
     * group reads the wrong slot.
     */
    public static int[] IconView = R.styleable.IconView;
    public static int IconView_displayMode = R.styleable.IconView_displayMode;
    public static int IconView_path = R.styleable.IconView_path;
    public static int IconView_placeHolderText = R.styleable.IconView_placeHolderText;
    public static int IconView_resId = R.styleable.IconView_resId;
    /**
     * Two positions belong to PieView, for its arc and background colours.
     */
    public static int[] PieView = R.styleable.PieView;
    public static int PieView_arcColor = R.styleable.PieView_arcColor;
    public static int PieView_backGroundColor = R.styleable.PieView_backGroundColor;
    /**
     * Three positions belong to this group, covering the date format, the long format and the
     * relative display.
     */
    public static int[] TimeAwareDateTextView = R.styleable.TimeAwareDateTextView;
    public static int TimeAwareDateTextView_dateformat = R.styleable.TimeAwareDateTextView_dateformat;
    public static int TimeAwareDateTextView_longFormat = R.styleable.TimeAwareDateTextView_longFormat;
    public static int TimeAwareDateTextView_showRelative = R.styleable.TimeAwareDateTextView_showRelative;
    /**
     * Eight positions belong to this group, one per titledcard_ attribute.
     */
    public static int[] TitledCardView = R.styleable.TitledCardView;
    public static int TitledCardView_titledcard_collapseOnStart = R.styleable.TitledCardView_titledcard_collapseOnStart;
    public static int TitledCardView_titledcard_collapseText = R.styleable.TitledCardView_titledcard_collapseText;
    public static int TitledCardView_titledcard_collapsible = R.styleable.TitledCardView_titledcard_collapsible;
    public static int TitledCardView_titledcard_expandText = R.styleable.TitledCardView_titledcard_expandText;
    public static int TitledCardView_titledcard_initialVisibleCount = R.styleable.TitledCardView_titledcard_initialVisibleCount;
    public static int TitledCardView_titledcard_linkicon = R.styleable.TitledCardView_titledcard_linkicon;
    public static int TitledCardView_titledcard_linktext = R.styleable.TitledCardView_titledcard_linktext;
    public static int TitledCardView_titledcard_title = R.styleable.TitledCardView_titledcard_title;
}
