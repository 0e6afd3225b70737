/*
 * Holds the string resources for a camera permission error's title and message.
 */
package permission3

import androidx.annotation.StringRes
import app.res.ResourceIds

data class CameraPermissionError(
    @StringRes val title: Int = ResourceIds.permissionErrorTitle,
    @StringRes val message: Int
)
