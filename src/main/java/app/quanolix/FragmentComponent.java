package app.quanolix;

/**
 * Fills the GMSolraRixFragment fields. ComponentFragment.inject calls it at most once.
 */
public interface FragmentComponent {
    void inject(GMSolraRixFragment fragment);
}
