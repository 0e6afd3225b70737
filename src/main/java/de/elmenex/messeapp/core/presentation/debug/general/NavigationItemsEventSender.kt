/*
 * Suspends until the channel accepts the permission retry event.
 */
package de.elmenex.messeapp.core.presentation.debug.general

import debugmenu2.PermissionEvent

suspend fun DebugMenuViewModel.navigationItemsEventSender() {
    channel.send(PermissionEvent.OnRetryClicked)
}
