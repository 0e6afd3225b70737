/*
 * Map fragment that reads its selection arguments and, once its view exists, wires up a bottom
 * sheet and a child map fragment. onCreate registers it with its own OnViewChangedNotifier. After
 * onViewCreated, that notifier calls onViewChanged, which looks up both views and then calls
 * onViewsReady. The nested builder writes the same argument keys that readArguments reads.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

import de.elmenex.messeapp.core.view.SolraRixBottomSheet;

import app.quanolix.GMSolraRixFragment;

import app.res.LayoutIds;
import app.res.ViewIds;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SolraRixMapFragment extends SolraRixFragmentBase implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fragment's own notifier is installed only around init, so registerOnViewChangedListener
    // attaches to it; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // When the superclass supplies no view, fragment_googlemap is inflated without attaching it,
    // as the fragment manager adds the view itself.
    if (rootView == null) {
      rootView = inflater.inflate(LayoutIds.fragment_googlemap, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged once the views exist, so internalFindViewById can find them.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these keeps internalFindViewById returning null until a new view is created.
    rootView = null;
    bottomSheet = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) (rootView == null ? null : rootView.findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    bottomSheet = (SolraRixBottomSheet) hasViews.internalFindViewById(ViewIds.topper);
    // The map is a child fragment, so it is looked up through the child fragment manager rather
    // than the view tree.
    mapFragment =(com.google.android.gms.maps.SupportMapFragment) getChildFragmentManager().findFragmentById(ViewIds.map);
    onViewsReady();
  }

  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      // Each key must match the one the builder writes; an absent key leaves its field unchanged.
      if (args.containsKey("selectedStandIds")) {
        hallIds = (String[]) args.getSerializable("selectedStandIds");
      }
      if (args.containsKey("selectedHallId")) {
        hallId = args.getString("selectedHallId");
      }
      if (args.containsKey("selectedPoiId")) {
        hallCodeArg = args.getString("selectedPoiId");
      }
    }
  }

  public static SolraRixMapFragmentBuilder newBuilder() {
    return new SolraRixMapFragmentBuilder();
  }

  public static class SolraRixMapFragmentBuilder extends FragmentBuilder<SolraRixMapFragmentBuilder, GMSolraRixFragment> {
    @Override
    public GMSolraRixFragment build() {
      // Each build creates a new fragment carrying the accumulated args; for example,
      // withSelectedHallId("A") makes readArguments set hallId to "A".
      SolraRixMapFragment fragment_ = new SolraRixMapFragment();
      fragment_.setArguments(args);
      return fragment_;
    }

    public SolraRixMapFragmentBuilder withSelectedHallId(String selectedHallId) {
      args.putString("selectedHallId", selectedHallId);
      return this;
    }

    public SolraRixMapFragmentBuilder withSelectedPoiId(String selectedPoiId) {
      args.putString("selectedPoiId", selectedPoiId);
      return this;
    }

    public SolraRixMapFragmentBuilder withSelectedStandIds(String[] selectedStandIds) {
      args.putSerializable("selectedStandIds", selectedStandIds);
      return this;
    }
  }
}
