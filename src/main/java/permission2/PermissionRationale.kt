package permission2

/**
 * Outcome of a permission check as PermissionStatusChecker reports it; the permission page
 * branches on it.
 */
enum class PermissionRationale {
    SUCCESS,
    SHOW_WARNING,
    DENIED,
    SHOULD_SHOW_BACKGROUND_LOCATION
}
