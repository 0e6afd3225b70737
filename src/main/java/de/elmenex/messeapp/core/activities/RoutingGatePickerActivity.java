/*
 * Gate picker screen: reads the gate type and topic date from the intent and shows a
 * TabbedViewPagerFragment for them. It is titled either for entrance gates or for gates in
 * general, and as a root screen it has no drawer.
 */
package de.elmenex.messeapp.core.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import app.res.ResourceIds;
import app.res.ViewIds;
import app.routing.pageitem.GatePickerActivityIntent.GateType;
import app.galbeza.TabbedViewPagerFragment;
import app.galbeza.TabbedViewPagerFragmentBuilder;

import java.util.Date;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(
    resName = "activity_routing_gate_picker"
)
public class RoutingGatePickerActivity extends RoutingGateScreenBase {
  @ViewById(
      resName = "content_layout"
  )
  ViewGroup contentLayout;

  private GateType gateType;

  /**
   * gateType is set in onCreate, so the title read in onResume already sees it.
   */
  @Override
  protected int getDefaultTitleResId() {
    return this.gateType == GateType.ENTRANCE
            ? ResourceIds.gatePickerEntranceTitle
            : ResourceIds.gatePickerTitle;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.gateType = (GateType)this.getIntent().getExtras().getSerializable("gateType");

    final Date topicDate = (Date)this.getIntent().getExtras().getSerializable("topicDate");

    final TabbedViewPagerFragment fragment = TabbedViewPagerFragmentBuilder.create()
            .withDate(topicDate)
            .withInitGateType(this.gateType).build();
    // Added only on a fresh create; after recreation the fragment manager restores the earlier
    // fragment, and the one just built stays unused.
    if (savedInstanceState == null) {
      this.getSupportFragmentManager().beginTransaction().add(ViewIds.contentContainer, fragment).commit();
    }
  }

  @Override
  public boolean isRootScreen() { return true; }
}
