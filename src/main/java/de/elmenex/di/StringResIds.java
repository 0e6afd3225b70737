/*
 * Holds ids as public, non-final static ints, so any code can read or overwrite them. id0 to id25
 * are literal values, and the named fields copy R.string constants when the class is first
 * initialised, in declaration order.
 */
package de.elmenex.di;

public final class StringResIds {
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

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int change_password_confirm = R.string.change_password_confirm;
    /**
     * Field names follow the resource names, which is why snake_case and camelCase sit side by
     * side; renaming a field here does not rename the resource.
     */
    public static int change_password_title = R.string.change_password_title;
    /**
     * Holds the id of a string resource, not its text; resolve it with Context.getString before
     * use.
     */
    public static int defaultTicketShopUrl = R.string.defaultTicketShopUrl;
    public static int discoverSearchHint = R.string.discoverSearchHint;
    public static int discoverSearchTitle = R.string.discoverSearchTitle;
    public static int error_password_not_changed = R.string.error_password_not_changed;
    public static int error_repeat_password_wrong = R.string.error_repeat_password_wrong;
    public static int firstHighlightLabel = R.string.firstHighlightLabel;
    public static int firstHighlightUrl = R.string.firstHighlightUrl;
    public static int fourthHighlightLabel = R.string.fourthHighlightLabel;
    public static int fourthHighlightPage = R.string.fourthHighlightPage;
    public static int gigyaErrorMessage = R.string.gigyaErrorMessage;
    public static int gigyaErrorTitle = R.string.gigyaErrorTitle;
    public static int infoButtonTitle = R.string.infoButtonTitle;
    /**
     * Like every field here, this is an int id; the text itself is read through Resources at run
     * time.
     */
    public static int last_date_format = R.string.last_date_format;
    public static int noTicketMessage = R.string.noTicketMessage;
    public static int password_changed_message = R.string.password_changed_message;
    public static int secondHighlightLabel = R.string.secondHighlightLabel;
    public static int secondHighlightPage = R.string.secondHighlightPage;
    public static int since_date_format = R.string.since_date_format;
    public static int terms_and_conditions_title = R.string.terms_and_conditions_title;
    public static int thirdHighlightLabel = R.string.thirdHighlightLabel;
    public static int thirdHighlightUrl = R.string.thirdHighlightUrl;
    public static int ticketShopButton = R.string.ticketShopButton;
}
