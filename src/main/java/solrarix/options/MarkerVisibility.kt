package solrarix.options

/**
 * What the stand markers of the hall plan show: the stand name, its alternative name, or nothing.
 * Stored by its name.
 */
enum class MarkerVisibility {
    NAME,
    ALTERNATIVE_NAME,
    NONE
}
