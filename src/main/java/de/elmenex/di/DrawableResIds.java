/*
 * Holds ids as public, non-final static ints: id0 to id9 are literal values, and the named fields
 * copy R.drawable constants when the class is first initialised.
 */
package de.elmenex.di;

public final class DrawableResIds {
  public static int id0 = 2131230866;

  public static int id1 = 2131230958;

  public static int id2 = 2131231066;

  public static int id3 = 2131231067;

  public static int id4 = 2131231068;

  public static int id5 = 2131231069;

  public static int id6 = 2131231106;

  public static int id7 = 2131231141;

  public static int id8 = 2131231258;

  public static int id9 = 2131231287;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int buttonIcon = R.drawable.button_icon;
    /**
     * Each field holds an int id, not a Drawable, so callers resolve it through Resources or
     * ContextCompat before drawing it.
     */
    public static int discoverSearchIcon = R.drawable.discover_search_icon;
    public static int firstHighlightImage = R.drawable.first_highlight_image;
    public static int fourthHighlightImage = R.drawable.fourth_highlight_image;
    public static int secondHighlightImage = R.drawable.second_highlight_image;
    public static int startPageIcon = R.drawable.start_page_icon;
    public static int thirdHighlightImage = R.drawable.third_highlight_image;
}
