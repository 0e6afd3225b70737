/*
 * Pairs the optional privacy and more-info links for one permission type's screen.
 */
package app.res

data class PermissionScreenConfig(
    val privacyLink: PermissionScreenLinkConfig?,
    val moreInfoLink: PermissionScreenLinkConfig?
)
