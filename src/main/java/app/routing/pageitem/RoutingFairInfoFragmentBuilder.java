/*
 * Builder for the fair info page item; it adds no settings beyond those of its parent builder.
 */
package app.routing.pageitem;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

public class RoutingFairInfoFragmentBuilder extends PageItemBuilder<RoutingFairInfoFragmentBuilder, RoutingFairInfoFragment> {

	@Inject
	RoutingFairInfoFragmentBuilder(Provider<RoutingFairInfoFragment> pageProvider) {
		super(pageProvider);
	}
}
