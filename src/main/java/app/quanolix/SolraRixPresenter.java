package app.quanolix;

/**
 * Presenter of the hall plan.
 */
public interface SolraRixPresenter {
    /** Creates the object; stored by FragmentFieldInjector as given. */
    interface Factory {
    }
}
