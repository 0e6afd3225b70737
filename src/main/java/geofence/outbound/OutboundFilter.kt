/*
 * Combines outbound rules, so a message passes only when every given rule's validate returns true.
 */
package geofence.outbound

import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import javax.inject.Inject

class OutboundFilter @Inject constructor() {

    interface OutboundRule {
        suspend fun validate(geofenceId: String, templateId: String, selector: Selector?): Boolean
    }

    suspend fun validate(
        geofenceId: String,
        templateId: String,
        selector: Selector?,
        rules: List<OutboundRule>
    ): Boolean {
        // all stops at the first false, so later rules neither run nor log. An empty rule list
        // passes.
        return rules.all { it.validate(geofenceId, templateId, selector) }
    }
}
