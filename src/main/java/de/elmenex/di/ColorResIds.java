package de.elmenex.di;

public final class ColorResIds {
  /**
   * These fields are not final, so they are not compile-time constants.
   */
  public static int id0 = 2131099742;

  public static int id1 = 2131099745;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int buttonText = R.color.buttonText;
    public static int sectionHighlight = R.color.sectionHighlight;
}
