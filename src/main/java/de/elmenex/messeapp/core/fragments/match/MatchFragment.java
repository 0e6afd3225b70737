/*
 * A concrete fragment that uses the superclass view when one is returned and otherwise inflates
 * the match layout, then binds views once the view exists. onCreate installs this fragment's own
 * OnViewChangedNotifier long enough to register its listener. onViewCreated fires that notifier,
 * which leads to bindViews. rootView backs view lookups and is cleared on view destruction.
 * Instances come from newBuilder, whose build call attaches the collected arguments.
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

import selnorio.SelnoRioCodeFragment;
import app.res.ResourceIdsPrimary;

public final class MatchFragment extends HiltSupportFragmentBase implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public static MatchFragment.MatchFragmentBuilder newBuilder() {
    return new MatchFragment.MatchFragmentBuilder();
  }

  /**
   * The bundle is ignored. The static call registers this fragment with whichever notifier is
   * current, and onCreate has just made that viewChangedNotifier.
   */
  private void registerViewChangedListener(Bundle args) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = rootView;
    // Yields null before onCreateView and after onDestroyView, when no root view is held.
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swap, register, then restore. Registration and any in super.onCreate land on this fragment's
    // notifier, and the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Used only when the superclass returns no view. attachToRoot is false because the fragment
      // framework adds the returned view itself.
      rootView = inflater.inflate(ResourceIdsPrimary.matchFragmentLayout, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the reference lets the old view hierarchy be released and makes lookups return
    // null.
    rootView = null;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fired after the view exists, so the bindViews reached through onViewChanged can find its
    // child views.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
    bindViews();
  }

  public static class MatchFragmentBuilder extends FragmentBuilder<de.elmenex.messeapp.core.fragments.match.MatchFragment.MatchFragmentBuilder, SelnoRioCodeFragment> {
    @Override
    public SelnoRioCodeFragment build() {
      de.elmenex.messeapp.core.fragments.match.MatchFragment fragment_ = new de.elmenex.messeapp.core.fragments.match.MatchFragment();
      // Builds a MatchFragment but exposes it as SelnoRioCodeFragment.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
