/*
 * Builds RoutingFragment instances from arguments and wires their view setup to a view-changed
 * notifier. Builder.mode and Builder.date put the selectedMode and date values under fixed keys,
 * and build attaches that bundle to a new RoutingScreenBuilder. onCreate copies both values into
 * the fields before the base runs. onCreateView keeps the root view for id lookups, and
 * onViewCreated makes the notifier call back into onViewChanged, which runs afterViews. So
 * afterViews runs only after the base's onViewCreated.
 */
package app.galbeza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import de.elmenex.di.R;

import app.routing.pageitem.RoutingFragment.RoutingMode;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the selectedMode and date arguments before onCreate, inflates fragment_routing when the
 * base supplies no view and then sets up the pager.
 */
public final class RoutingScreenBuilder extends RoutingFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = rootView;
    // Returns null before onCreateView and after onDestroyView, since rootView is unset then.
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener adds to whichever notifier is current, so this fragment's own
    // notifier is made current first. The previous notifier is restored once super.onCreate
    // returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before super.onCreate so the base already sees selectedMode and date.
    readArguments();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("selectedMode")) {
        selectedMode = (RoutingMode) args.getSerializable("selectedMode");
      }
      // An absent key leaves the field as it was; a stored null sets it to null.
      if (args.containsKey("date")) {
        date = (Date) args.getSerializable("date");
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // A base that returns no view falls back to fragment_routing. The view is not attached to
    // container because the fragment manager adds it.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_routing, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the reference makes later lookups return null and stops the destroyed view from
    // being held.
    rootView = null;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The notifier calls onViewChanged here, which starts afterViews.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
    afterViews();
  }

  public static class Builder extends FragmentBuilder<Builder, RoutingFragment> {
    @Override
    public RoutingFragment build() {
      RoutingScreenBuilder fragment_ = new RoutingScreenBuilder();
      fragment_.setArguments(args);
      return fragment_;
    }

    public Builder mode(RoutingMode mode) {
      args.putSerializable("selectedMode", mode);
      return this;
    }

    public Builder date(Date date) {
      args.putSerializable("date", date);
      return this;
    }
  }
}
