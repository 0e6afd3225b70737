package de.elmenex.di;

public final class ViewResIds {
  /**
   * These fields are public and not final, so they are read at use time. Any code can reassign
   * them, and later readers see the new value.
   */
  public static int id0 = 2131427560;

  public static int id1 = 2131427676;

  public static int id2 = 2131427682;

  public static int id3 = 2131428018;

  public static int id4 = 2131428091;

  public static int id5 = 2131428095;

  public static int id6 = 2131428097;

  public static int id7 = 2131428099;

  public static int id8 = 2131428102;

  public static int id9 = 2131428105;

  public static int id10 = 2131428479;

  public static int id11 = 2131428480;

  public static int id12 = 2131428482;

  public static int id13 = 2131428711;

  public static int id14 = 2131428715;

  public static int id15 = 2131428798;

  public static int id16 = 2131428799;

  public static int id17 = 2131428813;
}
