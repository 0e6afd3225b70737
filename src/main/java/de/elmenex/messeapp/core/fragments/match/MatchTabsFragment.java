/*
 * A concrete tab fragment that reads its starting tab from the arguments bundle, inflates the
 * match tabs layout when the superclass gives no view, and runs initViews once the view exists.
 * During onCreate it installs its own OnViewChangedNotifier so its listener registration goes
 * there, then restores the previous one. onViewCreated fires the notifier, which reaches
 * initViews. The nested builder writes the tab under the same key that readInitialTab reads.
 */
package de.elmenex.messeapp.core.fragments.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import selnorio.MatchListsFragment;
import app.match.pageitems.MatchListTab;
import app.res.ResourceIdsPrimary;

public final class MatchTabsFragment extends de.elmenex.messeapp.core.fragments.match.HiltFragmentBase implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public static de.elmenex.messeapp.core.fragments.match.MatchTabsFragment.MatchTabsFragmentBuilder newBuilder() {
    return new de.elmenex.messeapp.core.fragments.match.MatchTabsFragment.MatchTabsFragmentBuilder();
  }

  /**
   * The bundle passed in is saved state and is ignored; the tab comes from getArguments().
   * Registration must happen while onCreate has this fragment's notifier installed.
   */
  private void readArguments(Bundle args) {
    readInitialTab();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  private void readInitialTab() {
    Bundle args_ = getArguments();
    // Leaves initialTab unchanged when there are no arguments or the key was never set, for
    // example when the builder was used without setInitialTab.
    if (args_ != null&&args_.containsKey("initialTab")) {
      // Key and type must match setInitialTab: a MatchListTab stored as a Serializable under
      // "initialTab".
      this.initialTab = (MatchListTab) args_.getSerializable("initialTab");
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = rootView;
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap covers super.onCreate as well, so listeners the superclass registers also land on
    // this notifier until it is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    readArguments(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Inflated without attaching to the container, since the fragment framework adds the
      // returned view.
      rootView = inflater.inflate(ResourceIdsPrimary.matchTabsFragmentLayout, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the reference makes internalFindViewById return null until a new view is created.
    rootView = null;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super so the view hierarchy is complete before initViews looks up views.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
    initViews();
  }

  public static class MatchTabsFragmentBuilder extends FragmentBuilder<de.elmenex.messeapp.core.fragments.match.MatchTabsFragment.MatchTabsFragmentBuilder, MatchListsFragment> {
    @Override
    public MatchListsFragment build() {
      de.elmenex.messeapp.core.fragments.match.MatchTabsFragment fragment_ = new de.elmenex.messeapp.core.fragments.match.MatchTabsFragment();
      // The fragment only sees what was put into args before build. Later builder calls do not
      // reach it.
      fragment_.setArguments(args);
      return fragment_;
    }

    public de.elmenex.messeapp.core.fragments.match.MatchTabsFragment.MatchTabsFragmentBuilder setInitialTab(MatchListTab initialTab) {
      // A null tab is stored too. containsKey is then true, so readInitialTab sets initialTab to
      // null.
      args.putSerializable("initialTab", initialTab);
      return this;
    }
  }
}
