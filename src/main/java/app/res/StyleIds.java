/*
 * Holds resource ids as mutable static ints. The first run is literal integers; the second group
 * is copied from the app's R when the class is first initialised. Despite the class name, every
 * readable field here comes from R.plurals, so those fields identify quantity strings rather than
 * styles.
 */
package app.res;

import de.elmenex.di.R;

public final class StyleIds {
    /**
     * Literal values are fixed and do not follow changes in the generated R.
     */
    public static int styleA = 2131886080;
    public static int styleB = 2131886081;
    public static int styleC = 2131886082;
    public static int styleD = 2131886083;
    public static int styleE = 2131886084;
    public static int styleF = 2131886085;
    public static int styleG = 2131886086;
    public static int styleH = 2131886087;
    public static int styleI = 2131886091;
    public static int styleJ = 2131886092;
    public static int styleK = 2131886093;
    public static int styleL = 2131886094;
    public static int styleM = 2131886096;
    public static int styleN = 2131886097;
    public static int styleO = 2131886098;
    public static int styleP = 2131886099;
    public static int styleQ = 2131886100;
    public static int styleR = 2131886101;
    public static int styleS = 2131886102;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int contentsForDay = R.plurals.contentsForDay;
    public static int days = R.plurals.days;
    public static int entryCount = R.plurals.entryCount;
    public static int eventCount = R.plurals.eventCount;
    public static int exhibitorCount = R.plurals.exhibitorCount;
    public static int hours = R.plurals.hours;
    public static int minutes = R.plurals.minutes;
    public static int participantsTitle = R.plurals.participantsTitle;
}
