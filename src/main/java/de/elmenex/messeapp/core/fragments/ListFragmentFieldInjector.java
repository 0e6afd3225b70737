/*
 * One static setter that stores a ChannelPageSectionsViewModel assisted factory in a
 * ChannelPageFragment's field.
 */
package de.elmenex.messeapp.core.fragments;

import viewmodels.ChannelPageSectionsViewModel;

public final class ListFragmentFieldInjector {
  public static void setSectionsViewModelFactory(ChannelPageFragment listFragment,
      ChannelPageSectionsViewModel.AssistedFactory callback) {
    listFragment.sectionsViewModelFactory = callback;
  }
}
