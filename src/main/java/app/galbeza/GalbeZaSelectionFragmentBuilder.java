/*
 * Adds a layout fallback to GalbeZaSelectionFragment. Its Builder creates the fragment with the
 * collected arguments, and it reads no arguments and binds no views.
 */
package app.galbeza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.elmenex.di.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Inflates fragment_galbeza_selection when the base supplies no view.
 */
public final class GalbeZaSelectionFragmentBuilder extends GalbeZaSelectionFragment {
  private View rootView;

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_galbeza_selection, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so that the destroyed view hierarchy is not kept while the fragment instance lives
    // on, for example on the back stack.
    rootView = null;
  }

  public static class Builder extends FragmentBuilder<Builder, GalbeZaSelectionFragment> {
    @Override
    public GalbeZaSelectionFragment build() {
      GalbeZaSelectionFragmentBuilder fragment_ = new GalbeZaSelectionFragmentBuilder();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
