package de.elmenex.di;

public final class StringResIds {
  /**
   * These fields are not final, so Java does not inline them as constants and they cannot be
   * switch case labels. A reassignment is seen by every later reader.
   */
  public static int id0 = 2132017672;

  public static int id1 = 2132017673;

  public static int id2 = 2132017674;

  public static int id3 = 2132017675;

  public static int id4 = 2132017679;

  public static int id5 = 2132017680;

  public static int id6 = 2132017681;

  public static int id7 = 2132017682;

  public static int id8 = 2132017683;

  public static int id9 = 2132017835;

  public static int id10 = 2132017836;

  public static int id11 = 2132017837;

  public static int id12 = 2132017838;

  public static int id13 = 2132018340;

  public static int id14 = 2132018487;

  public static int id15 = 2132018488;

  public static int id16 = 2132018496;

  public static int id17 = 2132018533;

  public static int id18 = 2132018534;

  public static int id19 = 2132018535;

  public static int id20 = 2132018536;

  public static int id21 = 2132018537;

  public static int id22 = 2132018538;

  public static int id23 = 2132018539;

  public static int id24 = 2132018540;

  public static int id25 = 2132018594;
}
