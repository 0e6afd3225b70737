/*
 * Holds layout ids as public, non-final static ints; BrandingDashboardActivity_ passes id0 to
 * setContentView, so reassigning id0 before onCreate changes the layout it inflates.
 */
package de.elmenex.di;

public final class LayoutResIds {
  public static int id0 = 2131623968;

  public static int id1 = 2131623985;

  public static int id2 = 2131624063;

  public static int id3 = 2131624225;

  public static int id4 = 2131624352;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int cardItem = R.layout.card_item;
    public static int profile_card_layout = R.layout.profile_card_layout;
    public static int textFields = R.layout.text_fields;
}
