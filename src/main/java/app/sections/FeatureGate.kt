/*
 * Gathers the app's feature switches into one sealed type, so callers can check any gate through
 * isAvailable. Each check reads AppGlobals.cache.featureConfig() on every call, so the result
 * follows the current config rather than a value captured when the gate was created.
 * MatchConnection is the only stateful gate: it carries a connection status, button settings and a
 * status-change callback.
 */
package app.sections

import app.res.OnboardingConfig.ScheduleMode
import app.res.AppGlobals
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus

sealed class FeatureGate {

    abstract fun isAvailable(): Boolean

    data object MeetingRequest : FeatureGate() {
        override fun isAvailable() = AppGlobals.cache.featureConfig().isMatchmakingEnabled()
    }

    data object Visited : FeatureGate() {
        override fun isAvailable() = AppGlobals.cache.featureConfig().isVisitedEnabled
    }

    data object Share : FeatureGate() {
        override fun isAvailable() = AppGlobals.cache.featureConfig().isSharingEnabled()
    }

    data object Chat : FeatureGate() {
        /**
         * Chat needs matchmaking and chat both on, so turning off matchmaking also hides chat.
         */
        override fun isAvailable() =
            AppGlobals.cache.featureConfig().isMatchmakingEnabled() && AppGlobals.cache.featureConfig().isChatEnabled()
    }

    data object Note : FeatureGate() {
        override fun isAvailable() = AppGlobals.cache.featureConfig().isNotesEnabled
    }

    class MatchConnection(
        val status: MatchConnectionStatus?,
        val networkingButtonConfig: NetworkingButtonConfiguration = NetworkingButtonConfiguration()
    ) : FeatureGate() {
        /**
         * Left null until a caller sets it, so whoever reports a status change must allow for no
         * listener.
         */
        var onStatusChanged: ((MatchConnectionStatus) -> Unit)? = null
        override fun isAvailable() = AppGlobals.cache.featureConfig().isMatchmakingEnabled()
    }

    data object AddressBook : FeatureGate() {
        /**
         * This gate and Favorite and Calendar read a "disabled" flag and invert it, so they
         * default to available unless switched off.
         */
        override fun isAvailable() = !AppGlobals.cache.featureConfig().isAddressBookDisabled()
    }

    data object Favorite : FeatureGate() {
        override fun isAvailable() = !AppGlobals.cache.featureConfig().isFavoritesDisabled
    }

    data object Plan : FeatureGate() {
        /**
         * Plan is available for every schedule mode except NONE.
         */
        override fun isAvailable() =
            AppGlobals.cache.featureConfig().planMode() != ScheduleMode.NONE
    }

    data object Calendar : FeatureGate() {
        override fun isAvailable() = !AppGlobals.cache.featureConfig().isCalendarDisabled()
    }

}
