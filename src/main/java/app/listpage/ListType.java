package app.listpage;

/**
 * Which of the user's marked items an exhibitor list shows: the favourites or the scheduled ones.
 */
public enum ListType {
  FAVORITES,
  SCHEDULED
}
