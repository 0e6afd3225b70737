package app.favorites;

/**
 * The user's favourites for the hall plan; injected into GMSolraRixFragment by FragmentFieldInjector.
 */
public interface FavoritesRepository {}
