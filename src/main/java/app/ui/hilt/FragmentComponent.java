package app.ui.hilt;

/**
 * Injects the members of a {@link UserConsentFullFragment}.
 */
public interface FragmentComponent {
  /**
   * Called at most once per fragment, from HiltBaseFragment.inject.
   */
  void injectFragment(UserConsentFullFragment fragment);
}
