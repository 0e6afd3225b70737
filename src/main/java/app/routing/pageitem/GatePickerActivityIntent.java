/*
 * Page item pointing at the routing gate picker activity, with an enum for the entrance or exit
 * gate kind.
 */
package app.routing.pageitem;

import de.elmenex.messeapp.core.activities.RoutingGatePickerActivity_;

import javax.inject.Inject;

import app.pages.PageItemActivity;

public class GatePickerActivityIntent extends PageItemActivity {

	public enum GateType {
		ENTRANCE, EXIT
	}

	@Inject
	GatePickerActivityIntent() {
		setActivityClass(RoutingGatePickerActivity_.class);
	}
}
