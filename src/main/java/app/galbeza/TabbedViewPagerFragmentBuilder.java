/*
 * Builds TabbedViewPagerFragment instances and wires their view setup to a view-changed notifier.
 * create returns a Builder whose withInitGateType and withDate put values under the keys
 * initGateType and date. build attaches that bundle to a new TabbedViewPagerFragmentBuilder. Its
 * onCreate copies the values into the fields before the base onCreate runs. The root view is kept
 * for id lookups until onDestroyView. onViewCreated then notifies the listener, so afterViews runs
 * after the base's onViewCreated.
 */
package app.galbeza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import de.elmenex.di.R;

import app.routing.pageitem.GatePickerActivityIntent.GateType;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the initGateType and date arguments before onCreate, inflates tabbed_viewpager when the
 * base supplies no view and then sets up the pager.
 */
public final class TabbedViewPagerFragmentBuilder extends TabbedViewPagerFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public static Builder create() {
    return new Builder();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = rootView;
    // Returns null outside the span from onCreateView to onDestroyView, when no root view is held.
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is made current only while super.onCreate runs, so the registration
    // below lands on it. The previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before super.onCreate so initGateType and date are set when the base starts.
    readArguments();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("initGateType")) {
        initGateType = (GateType) args.getSerializable("initGateType");
      }
      // A missing key keeps the field's current value; a stored null overwrites it with null.
      if (args.containsKey("date")) {
        date = (Date) args.getSerializable("date");
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Without a view from the base, tabbed_viewpager is inflated. attachToRoot is false because
    // the fragment manager attaches the returned view itself.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.tabbed_viewpager, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Without this reference the old view can be released, and lookups return null until the next
    // onCreateView.
    rootView = null;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged and with it afterViews, once the view exists.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
    afterViews();
  }

  public static class Builder extends FragmentBuilder<Builder, TabbedViewPagerFragment> {
    @Override
    public TabbedViewPagerFragment build() {
      TabbedViewPagerFragmentBuilder fragment_ = new TabbedViewPagerFragmentBuilder();
      fragment_.setArguments(args);
      return fragment_;
    }

    public Builder withInitGateType(GateType initGateType) {
      args.putSerializable("initGateType", initGateType);
      return this;
    }

    public Builder withDate(Date date) {
      args.putSerializable("date", date);
      return this;
    }
  }
}
