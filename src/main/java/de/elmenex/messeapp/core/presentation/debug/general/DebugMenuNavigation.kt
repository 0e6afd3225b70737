/*
 * Builds the navigation directions that open the debug menu, as an action without arguments or
 * extras.
 */
package de.elmenex.messeapp.core.presentation.debug.general

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.res.ResourceIds

class DebugMenuNavigation {
    companion object {
        fun getDirections(): NavDirections {
            return ActionOnlyNavDirections(ResourceIds.action_global_debug_menu_launch)
        }
    }
}
