/*
 * Page item for the routing screen. Setters store a mode and a date, which are passed into the
 * screen builder when the fragment is created. Tracking values name routing content, the routing
 * screen and the basic screen type.
 */
package app.routing.pageitem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import java.util.Date;

import javax.inject.Inject;

import actions.PageItem;
import app.galbeza.RoutingScreenBuilder;

public class RoutingFragment extends PageItem {

	public enum RoutingMode {
		DESTINATIONS, ROUTE, LAST_USED
	}

	/**
	 * LAST_USED is only the field default; RoutingFragmentBuilder always calls setMode, so a mode
	 * left unset there arrives here as null.
	 */
	private RoutingMode mode = RoutingMode.LAST_USED;
	private Date date = null;

	@Inject
	RoutingFragment() {}

	@Override
	protected Fragment createFragment() {
		// Mode and date are read at creation time, so the setters must run before this is called
		// to take effect.
		return RoutingScreenBuilder.builder().mode(mode).date(date).build();
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setMode(RoutingMode mode) {
		this.mode = mode;
	}

	@Nullable
	@Override
	public String getTrackingPageId() {
		return AnalyticsTracker.ContentType.ROUTING.toString();
	}

	@Nullable
	@Override
	public String getTrackingSection() {
		return AnalyticsTracker.ScreenName.ROUTING.toString();
	}

	@Nullable
	@Override
	public String getTrackingTab() {
		return AnalyticsTracker.ScreenType.BASIC.toString();
	}

	@NonNull
	@Override
	public TrackingParams getTrackingInfo() {
		return new TrackingParams();
	}
}
