/*
 * Two user actions the access panel sends to the video page view model.
 */
package app.video

sealed class PlaybackAction {
    object Dismiss : PlaybackAction()
    object Retry : PlaybackAction()
}
