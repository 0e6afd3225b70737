/*
 * Describes a link as an action type and its parameter, and both are required.
 */
package app.res

data class PermissionScreenLinkConfig(
    val actionType: String,
    val actionParam: String
)
