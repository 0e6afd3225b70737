/*
 * Injects a PermissionChecker together with a ScreenHost; the class declares no members of its
 * own.
 */
package app.permission

import app.config.ScreenHost
import javax.inject.Inject

class PermissionContextHolder @Inject constructor(
    private val permissionsGrantedHelper: PermissionChecker,
    private val contextProvider: ScreenHost,
)
