package selnorio;

import de.elmenex.messeapp.core.fragments.match.MatchTabsFragment;

public interface MatchTabsFragmentComponent {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void inject(MatchTabsFragment fragment);
}
