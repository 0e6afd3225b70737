package de.elmenex.di;

public final class DrawableResIds {
  /**
   * These fields are not final, so they cannot serve as switch case labels.
   */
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
}
