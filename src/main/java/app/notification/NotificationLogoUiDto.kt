/*
 * Logo as Either an Int or a nullable String, plus a rounding flag.
 */
package app.notification

import de.elmenex.messeapp.core.tools.Either

data class NotificationLogoUiDto(
    val logoResIdOrUrl: Either<Int, String?>,
    val roundLogo: Boolean = false
)
