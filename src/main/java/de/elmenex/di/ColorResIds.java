package de.elmenex.di;

public final class ColorResIds {
  /**
   * These fields are not final, so they are not compile-time constants.
   */
  public static int id0 = 2131099742;

  public static int id1 = 2131099745;
}
