/*
 * A concrete ProgressBarFragment made through ProgressBarFragmentBuilder, which creates this class
 * and attaches the builder's argument bundle. onCreateView keeps a view returned by super or
 * inflates fragment_progress_bar, and onViewCreated fires the fragment's own
 * OnViewChangedNotifier. rootView is held only between onCreateView and onDestroyView, which
 * bounds when internalFindViewById can find anything.
 */
package de.elmenex.messeapp.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.res.ResourceIdsPrimary;

public final class ProgressBarFragmentImpl
  extends HiltFragmentBase
  implements HasViews {


  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  private View rootView;



  public static ProgressBarFragmentBuilder builder() {
      return new ProgressBarFragmentBuilder();
  }

  private void restoreState(Bundle bundle) {
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (rootView == null ? null : rootView.findViewById(id));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Listeners registered while super.onCreate runs attach to this fragment's notifier. The
    // previous notifier is restored afterwards, so the swap stays limited to this call.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
      Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // attachToRoot is false because the fragment machinery adds the returned view to the
      // container itself.
      rootView = inflater.inflate(ResourceIdsPrimary.fragment_progress_bar, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewChangedNotifier.notifyViewChanged(this);
  }

  public static class ProgressBarFragmentBuilder
    extends FragmentBuilder<ProgressBarFragmentBuilder, ProgressBarFragment> {



    @Override
    public ProgressBarFragment build() {
      // setArguments receives the builder's accumulated args bundle, so values given to the
      // builder reach the fragment as its arguments.
      ProgressBarFragmentImpl fragment_ = new ProgressBarFragmentImpl();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
