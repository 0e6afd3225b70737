/*
 * Adds the layout and view-change wiring on top of RoutingInfoFragment. onCreate installs this
 * instance's notifier, and onViewCreated fires it, so loadRoutingInfo runs only after the view
 * exists. The Builder creates the fragment and passes the collected arguments to it.
 */
package app.galbeza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.elmenex.di.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates fragment_routing_info when the base supplies no view and then loads the routing info.
 */
public final class FairInfoFragmentBuilder extends RoutingInfoFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, because rootView is unset at those
    // times.
    View view = rootView;
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier replaces the current one only while super.onCreate runs, and the
    // previous notifier is then restored. Registration therefore reaches this instance.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the base class wins, and the layout is only the fallback.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_routing_info, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
    loadRoutingInfo();
  }

  public static class Builder extends FragmentBuilder<Builder, RoutingInfoFragment> {
    @Override
    public RoutingInfoFragment build() {
      // Arguments are set here, before the fragment is added. Fragment.setArguments rejects calls
      // once the fragment's state has been saved.
      FairInfoFragmentBuilder fragment_ = new FairInfoFragmentBuilder();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
