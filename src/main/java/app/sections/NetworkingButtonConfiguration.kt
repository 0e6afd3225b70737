/*
 * Holds the drawable and string resource ids shown for each networking state, with defaults that a
 * caller can override one field at a time through the data class constructor or copy.
 */
package app.sections

import app.res.DrawableIds
import app.res.ResourceIds

/**
 * Several states share defaults: requested and open-request use the same pending icon, hollywood
 * and ignored use the same ignored icon, and undefined and unrelated share both icon and title, so
 * changing one default leaves its partner unchanged.
 */
data class NetworkingButtonConfiguration(
    val connectedIcon: Int = DrawableIds.drawableNetworkingConnected,
    val connectedTitle: Int = ResourceIds.resIdNetworkingConnected,
    val requestedIcon: Int = DrawableIds.drawableNetworkingPending,
    val requestedTitle: Int = ResourceIds.resIdNetworkingRequested,
    val openRequestIcon: Int = DrawableIds.drawableNetworkingPending,
    val openRequestTitle: Int = ResourceIds.resIdNetworkingOpenRequest,
    val hollywoodIcon: Int = DrawableIds.drawableNetworkingIgnored,
    val hollywoodTitle: Int = ResourceIds.resIdNetworkingHollywood,
    val ignoredIcon: Int = DrawableIds.drawableNetworkingIgnored,
    val ignoredTitle: Int = ResourceIds.resIdNetworkingIgnored,
    val undefinedIcon: Int = DrawableIds.drawableNetworkingUnrelated,
    val undefinedTitle: Int = ResourceIds.resIdNetworkingUnrelated,
    val unrelatedIcon: Int = DrawableIds.drawableNetworkingUnrelated,
    val unrelatedTitle: Int = ResourceIds.resIdNetworkingUnrelated,
)
