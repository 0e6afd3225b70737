/*
 * One static setter that assigns a PoiSectionsFragment's sectionsViewModelFactory. A null is
 * stored as given, and a later call overwrites an earlier one.
 */
package de.elmenex.messeapp.core.fragments;

import viewmodels.SectionsViewModel;

public final class FragmentFieldSetter
{
  public static void setSectionsViewModelFactory(PoiSectionsFragment fragment, SectionsViewModel.SectionsViewModelFactory sectionsViewModelFactory)
  {
    fragment.sectionsViewModelFactory = sectionsViewModelFactory;
  }
}
