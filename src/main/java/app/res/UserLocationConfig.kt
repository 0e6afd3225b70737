/*
 * Location display is either BlueDotOn, whose flag defaults to false, or BlueDotOff, which is
 * DynamicConfig's default.
 */
package app.res

sealed class UserLocationConfig {
    data class BlueDotOn(
        val showPermissionScreensOnSolraRix: Boolean = false
    ) : UserLocationConfig()

    data object BlueDotOff : UserLocationConfig()
}
