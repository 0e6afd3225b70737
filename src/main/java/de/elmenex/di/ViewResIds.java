/*
 * Holds ids as public, non-final static ints: id0 to id17 are literal values, and the named fields
 * copy R.id constants when the class is first initialised, so they are view ids usable with
 * findViewById.
 */
package de.elmenex.di;

public final class ViewResIds {
  /**
   * Because none of these fields is final, any code can reassign them, and every later reader sees
   * the new value.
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

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int badge = R.id.badge;
    /**
     * Field names mirror the id names in R, mixing snake_case and camelCase; each field holds an
     * int id, not a View.
     */
    public static int card_list_entries = R.id.card_list_entries;
    public static int firstEdit = R.id.firstEdit;
    public static int firstLayout = R.id.firstLayout;
    public static int icon = R.id.icon;
    public static int loading = R.id.loading;
    public static int price = R.id.price;
    public static int profileItem3 = R.id.profileItem3;
    public static int profileItem4 = R.id.profileItem4;
    public static int secondEdit = R.id.secondEdit;
    public static int secondLayout = R.id.secondLayout;
    public static int subtitle = R.id.subtitle;
    public static int thirdEdit = R.id.thirdEdit;
    public static int thirdLayout = R.id.thirdLayout;
    public static int title = R.id.title;
}
