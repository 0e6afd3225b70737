/*
 * The Builder setters and readArguments share the keys gateType and date, so both sides must
 * change together. The values are stored as Serializable in the argument Bundle, which survives
 * fragment recreation. The notifier connects view creation to binding and listing the gates.
 */
package app.galbeza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import de.elmenex.di.R;

import app.routing.pageitem.GatePickerActivityIntent;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the gateType and date arguments before onCreate, inflates fragment_routing_gate_picker
 * when the base supplies no view, binds content_layout and then lists the gates.
 */
public final class RoutingGatePickerFragmentBuilder extends RoutingGatePickerFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    View view = rootView;
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // This runs before super.onCreate, so the base class already has gateType and date during its
    // own onCreate.
    readArguments();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void readArguments() {
    Bundle args = getArguments();
    // If there are no arguments or a key is missing, the field keeps the base class's value. A key
    // stored as null sets the field to null.
    if (args != null) {
      if (args.containsKey("gateType")) {
        gateType = (GatePickerActivityIntent.GateType) args.getSerializable("gateType");
      }
      if (args.containsKey("date")) {
        date = (Date) args.getSerializable("date");
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_routing_gate_picker, container, false);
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
    // Firing the notifier here runs onViewChanged only after rootView is set, so its lookups can
    // find views.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
    // content_layout is bound before populateGates runs. The lookup returns null if the layout has
    // no view with that id.
    contentLayout = hasViews.internalFindViewById(R.id.content_layout);
    populateGates();
  }

  public static class Builder extends FragmentBuilder<Builder, RoutingGatePickerFragment> {
    @Override
    public RoutingGatePickerFragment build() {
      RoutingGatePickerFragmentBuilder fragment_ = new RoutingGatePickerFragmentBuilder();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Each setter returns the builder for chaining, and calling a setter twice keeps the last
     * value.
     */
    public Builder setGateType(GatePickerActivityIntent.GateType gateType) {
      args.putSerializable("gateType", gateType);
      return this;
    }

    public Builder setDate(Date date) {
      args.putSerializable("date", date);
      return this;
    }
  }
}
