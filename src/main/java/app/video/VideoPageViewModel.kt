/*
 * Decides whether a video may be shown and owns the ExoPlayer that plays it. On creation it checks
 * the given access. With no access object, playback is granted at once. An EventDateAccessRef
 * instead starts a flow whose responses handleAccessResponse maps into an AccessStatus inside
 * VideoPageState, published through LiveData. requestAccess and the PlaybackAction events reuse
 * the same mapping, while the player is kept apart from that state: ensureVideoPlayer must run
 * before updateVideoPlayer, and releaseVideoPlayer clears it so a later ensure builds a new one.
 */
package app.video

import android.content.Context
import android.util.Log
import androidx.annotation.OptIn
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import access.AccessProvider
import app.access.EventDateAccess
import app.access.EventDateAccessRef
import app.access.EventDateCheckAccessInteractor
import app.access.EventDateRequestAccessInteractor
import app.res.AppGlobals
import app.res.ResourceIds
import common.Resource
import de.elmenex.messeapp.core.match.data.EventDateStatus
import de.elmenex.messeapp.core.tools.AppUtils
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Built through the assisted factory, with videoUrl and currentAccess given per screen and both
 * interactors injected.
 */
class VideoPageViewModel @dagger.assisted.AssistedInject constructor(
    private val eventDateCheckAccessInteractor: EventDateCheckAccessInteractor,
    private val eventDateRequestAccessInteractor: EventDateRequestAccessInteractor,
    @dagger.assisted.Assisted private val videoUrl: String,
    @dagger.assisted.Assisted private val currentAccess: EventDateAccess?,
) : ViewModel() {

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(videoUrl: String, currentAccess: EventDateAccess?): VideoPageViewModel
    }

    /**
     * Says how missing access could be obtained: Backoffice records whether a request is already
     * pending, and Ticket holds a URL read from resources.
     */
    sealed class AccessKind {
        data class Backoffice(val requested: Boolean) : AccessKind()
        data class Ticket(val ticketUrl: String) : AccessKind()
    }

    sealed class AccessStatus {
        object Granted : AccessStatus()
        data class AccessMissing(
            val name: String,
            val accessKind: AccessKind,
        ) : AccessStatus()
    }

    private val _state = MutableLiveData(VideoPageState())
    val state: LiveData<VideoPageState> get() = _state
    private val dataSource = AppGlobals.cache.userProfileStore

    /**
     * Runs as soon as the ViewModel is built, so the state gets an access status without any call
     * from the UI.
     */
    init {
        checkAccess()
    }

    private fun checkAccess() {
        // Returns early only if LiveData holds no value, which the initial VideoPageState given to
        // MutableLiveData rules out here.
        val value = _state.value ?: return
        when (val currAccess = currentAccess) {
            is EventDateAccessRef -> {
                // Each emission first hands its event to the state's message handling and is then
                // mapped into a new state; collection runs in viewModelScope and ends when the
                // ViewModel is cleared.
                eventDateCheckAccessInteractor.checkAccess(currAccess.eventDateId)
                    .onEach { response ->
                        value.consumeStateMessage(response.event)
                        handleAccessResponse(currAccess, response)
                    }
                    .catch { e ->
                        Log.e("VideoPageViewModel", "checkAccess error", e)
                        // On an exception the message is dismissed and loading ends, while
                        // accessStatus keeps the value it had when this check started.
                        value.dismissMessage()
                        _state.value = value.copy(isLoading = false)
                    }
                    .launchIn(viewModelScope)
            }

            null -> {
                // With no access object nothing is checked, and playback is granted at once.
                _state.value = value.copy(isLoading = false, accessStatus = AccessStatus.Granted)
            }
        }
    }

    private fun handleAccessResponse(
        access: EventDateAccess,
        response: Resource<EventDateStatus>,
    ) {
        val currValue = _state.value ?: return
        // Example: REQUESTED yields AccessMissing(access.url, Backoffice(requested = true)), and
        // UNAUTHORIZED on a TICKET provider yields a Ticket kind holding the ticketUrl resource
        // string.
        val accessStatus = when (response.data) {
            EventDateStatus.UNAUTHORIZED ->
                AccessStatus.AccessMissing(
                    access.url,
                    when (access.provider) {
                        AccessProvider.BACKOFFICE -> AccessKind.Backoffice(requested = false)
                        AccessProvider.TICKET -> AccessKind.Ticket(AppUtils.resString(ResourceIds.ticketUrl))
                        // Public access is never reported as unauthorized
                        AccessProvider.PUBLIC -> throw IllegalStateException()
                    },
                )
            EventDateStatus.REQUESTED ->
                AccessStatus.AccessMissing(access.url, AccessKind.Backoffice(requested = true))
            EventDateStatus.GRANTED -> AccessStatus.Granted
            // With no data the status is cleared to null either way; only a finished response
            // without data also dismisses the message.
            null -> {
                if (!response.isLoading) currValue.dismissMessage()
                null
            }
        }

        // isLoading follows the response, so a loading emission shows progress and a later final
        // one clears it.
        _state.value = currValue.copy(isLoading = response.isLoading, accessStatus = accessStatus)
    }

    fun requestAccess() {
        val value = _state.value ?: return
        when (val currAccess = currentAccess) {
            is EventDateAccessRef -> {
                eventDateRequestAccessInteractor.requestAccess(currAccess.eventDateId)
                    .onEach { response ->
                        value.consumeStateMessage(response.event)
                        handleAccessResponse(currAccess, response)
                    }
                    .catch { e ->
                        Log.e("VideoPageViewModel", "requestAccess error", e)
                        value.dismissMessage()
                        _state.value = value.copy(isLoading = false)
                    }
                    .launchIn(viewModelScope)
            }
            null -> {
                // Nothing to request
                return
            }
        }
    }

    /**
     * Dismiss runs the access check again; Retry sends a new access request.
     */
    fun handleEvent(event: PlaybackAction) {
        when (event) {
            PlaybackAction.Dismiss -> checkAccess()
            PlaybackAction.Retry -> requestAccess()
        }
    }

    private var videoPlayer: ExoPlayer? = null
    fun getVideoPlayer(): ExoPlayer? = videoPlayer

    @OptIn(UnstableApi::class)
    fun ensureVideoPlayer(context: Context, play: Boolean) {
        // Builds the player only once; later calls keep the existing instance and ignore both
        // context and play.
        if (videoPlayer != null) return
        videoPlayer = ExoPlayer.Builder(context).build().also {
            it.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            it.playWhenReady = play
        }
    }

    fun updateVideoPlayer(position: Long, play: Boolean) {
        // Sets the media from videoUrl on every call, then prepares and seeks to position; each
        // step is skipped when no player exists.
        val mediaItem = MediaItem.fromUri(videoUrl)
        videoPlayer?.setMediaItem(mediaItem)
        videoPlayer?.prepare()
        videoPlayer?.seekTo(position)
        if (play) videoPlayer?.play()
    }

    /**
     * Stops and releases the player, then drops the reference so ensureVideoPlayer can build a
     * fresh one.
     */
    fun releaseVideoPlayer() {
        videoPlayer?.stop()
        videoPlayer?.release()
        videoPlayer = null
    }

    companion object {

        fun provideFactory(
            assistedFactory: AssistedFactory,
            videoUrl: String,
            currentAccess: EventDateAccess?,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // modelClass is not checked; the created VideoPageViewModel is cast unchecked to T.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(videoUrl = videoUrl, currentAccess = currentAccess) as T
            }
        }
    }
}
