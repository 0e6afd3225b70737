/*
 * Permission outcomes, where a denial carries the error to show.
 */
package permission3

sealed interface PermissionState {
    object PermissionGranted : PermissionState
    data class PermissionDenied(val permissionError: CameraPermissionError) : PermissionState
}
