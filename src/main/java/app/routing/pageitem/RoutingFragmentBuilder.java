/*
 * Builder that stores a routing mode and a date and writes both onto the routing page item it gets
 * from the parent builder.
 */
package app.routing.pageitem;

import androidx.annotation.NonNull;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

public class RoutingFragmentBuilder extends PageItemBuilder<RoutingFragmentBuilder, RoutingFragment> {

	private RoutingFragment.RoutingMode mode;
	private Date date;

	@Inject
	RoutingFragmentBuilder(Provider<RoutingFragment> pageProvider) {
		super(pageProvider);
	}

	@Override
	@NonNull
	public RoutingFragment getValue() {
		RoutingFragment fragment = super.getValue();
		// Both values are written even when unset, so an unset mode replaces the page item's
		// LAST_USED default with null.
		fragment.setMode(mode);
		fragment.setDate(date);
		return fragment;
	}

	public RoutingFragmentBuilder setMode(RoutingFragment.RoutingMode mode) {
		this.mode = mode;
		return this;
	}

	public RoutingFragmentBuilder setDate(Date date) {
		this.date = date;
		return this;
	}

}
