/*
 * Builds a navigation action that passes a geofence id to a details destination. The companion
 * factory wraps the id in a private NavDirections implementation whose arguments bundle is built
 * fresh on each read, and whose equality and hash code depend only on that id.
 */
package app.geofence.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import app.res.ResourceIds2

class LocalNotificationDebugDirections {
  private class ToDebugGeofenceDetailsAction(
    private val geofenceId: String,
  ) : NavDirections {
    override val actionId: Int = ResourceIds2.actionToDebugGeofenceDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("geofenceId", this.geofenceId)
        return result
      }

    /**
     * All instances share the same actionId, so comparing only geofenceId is enough for two
     * actions to be equal.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToDebugGeofenceDetailsAction) return false
      if (geofenceId != other.geofenceId) return false
      return true
    }

    public override fun hashCode(): Int = geofenceId.hashCode() 

    public override fun toString(): String =
        "ActionLocalNotificationDebugMenuViewPagerFragmentToDebugGeofenceDetailsFragment(geofenceId=$geofenceId)"
  }

  companion object {
    public fun toGeofenceDetails(geofenceId: String): NavDirections =
        ToDebugGeofenceDetailsAction(geofenceId)
  }
}
