package app.notification

import androidx.compose.runtime.internal.StabilityInferred
import de.elmenex.messeapp.core.tools.Either

/**
 * Either a drawable resource id or a URL. The URL side may itself be null.
 */
@StabilityInferred(parameters = 1)
data class NotificationLogoUiDto(
    val logoResIdOrUrl: Either<Int, String?>,
    val roundLogo: Boolean = false
)
