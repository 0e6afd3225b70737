/*
 * Page item for the routing fair info screen. It creates the fragment from a builder that takes no
 * arguments. It reports fixed tracking values: routing content type, the fair info screen name and
 * the details screen type.
 */
package app.routing.pageitem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

import actions.PageItem;
import app.galbeza.FairInfoFragmentBuilder;

public class RoutingFairInfoFragment extends PageItem {

	@Inject
	RoutingFairInfoFragment() {}

	@Override
	protected Fragment createFragment() {
		return FairInfoFragmentBuilder.builder().build();
	}

	@Nullable
	@Override
	public String getTrackingPageId() {
		return AnalyticsTracker.ContentType.ROUTING.toString();
	}

	@Nullable
	@Override
	public String getTrackingSection() {
		return AnalyticsTracker.ScreenName.ROUTING_FAIR_INFO.toString();
	}

	@Nullable
	@Override
	public String getTrackingTab() {
		return AnalyticsTracker.ScreenType.DETAILS.toString();
	}

	@NonNull
	@Override
	public TrackingParams getTrackingInfo() {
		// There are no extra tracking parameters; each call returns a new empty object.
		return new TrackingParams();
	}
}
