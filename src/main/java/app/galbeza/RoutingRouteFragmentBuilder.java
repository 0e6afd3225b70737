/*
 * Builds RoutingRouteFragment instances whose date travels in the arguments bundle under the key
 * "date". Builder.setDate stores it, and build attaches the bundle to a new
 * RoutingRouteFragmentBuilder. That fragment's onCreate copies the value into the date field
 * before the base onCreate runs.
 */
package app.galbeza;

import android.os.Bundle;

import java.util.Date;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Reads the date argument before onCreate.
 */
public final class RoutingRouteFragmentBuilder extends RoutingRouteFragment {

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Bundle args = getArguments();
    // Without the key, date keeps its current value, which is null by default.
    if (args != null && args.containsKey("date")) {
      date = (Date) args.getSerializable("date");
    }
    super.onCreate(savedInstanceState);
  }

  public static class Builder extends FragmentBuilder<Builder, RoutingRouteFragment> {
    @Override
    public RoutingRouteFragment build() {
      RoutingRouteFragmentBuilder fragment_ = new RoutingRouteFragmentBuilder();
      fragment_.setArguments(args);
      return fragment_;
    }

    public Builder setDate(Date date) {
      args.putSerializable("date", date);
      return this;
    }
  }
}
