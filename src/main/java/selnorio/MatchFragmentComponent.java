package selnorio;

import de.elmenex.messeapp.core.fragments.match.MatchFragment;

public interface MatchFragmentComponent {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void inject(MatchFragment fragment);
}
