/*
 * Backs a channel page: it loads the channel's current event date from the backend, checks whether
 * the user may watch it, and publishes the progress as a LiveData status. loadChannelDetails fills
 * eventDateInfo, then either marks public events DONE or fetches the access status, which
 * handleEventDateAccessStatusUpdate maps to a status. createAccessRequest relies on eventDateInfo
 * already being loaded. The ExoPlayer is created by ensureVideoPlayer and fed by
 * updateVideoPlayer, which follows the URL that getChannelUrl allows.
 */
package de.elmenex.messeapp.core.viewmodels

import android.content.Context
import android.util.Log
import androidx.annotation.OptIn
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import de.elmenex.messeapp.core.match.data.ChannelFirstEventDateResponseJson
import de.elmenex.messeapp.core.match.data.EventDateAccessStatusResponseJson
import de.elmenex.messeapp.core.match.data.EventDateStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import match.backend.BackendHelper
import match.backend.UserProfileStore
import app.res.AppGlobals
import access.AccessProvider

class ChannelPageViewModel(val channelId: String) : ViewModel() {
    companion object {
        const val TAG: String = "ChannelPageViewModel"
    }

    /**
     * Both unauthorized and requested access map to NO_ACCESS, so the UI cannot tell them apart
     * from this status alone.
     */
    enum class ChannelLoadingStatus {
        INIT,
        LOADING,
        DONE,
        NO_ACCESS,
        LOADING_ACCESS,
        LOADING_INFO,
        ERROR,
    }

    private val _channelLoadingStatusLiveData = MutableLiveData<ChannelLoadingStatus>()
    val channelLoadingStatusLiveData: LiveData<ChannelLoadingStatus>
        get() {
            return _channelLoadingStatusLiveData
        }

    val userProfileHelper: UserProfileStore = AppGlobals.cache.userProfileHelper()

    var eventDateAccessStatus: EventDateAccessStatusResponseJson? = null
        private set
    var eventDateInfo: ChannelFirstEventDateResponseJson? = null
        private set

    /**
     * Returns null while access is missing or being requested, even if a URL is known, so
     * updateVideoPlayer stops playback in those states. The status read here is the LiveData's
     * current value, which postValue only updates once the main thread runs.
     */
    private fun getChannelUrl(): String? {
        val status = _channelLoadingStatusLiveData.value
        if (eventDateInfo?.currentEventDate?.channel?.url == null || status in listOf(ChannelLoadingStatus.NO_ACCESS, ChannelLoadingStatus.LOADING_ACCESS)) {
            return null
        }
        return eventDateInfo?.currentEventDate?.channel?.url
    }

    private fun handleEventDateAccessStatusUpdate() {
        // A null access status, or any status other than these three, falls to ERROR.
        val newAccessStatus = when (eventDateAccessStatus?.status) {
            EventDateStatus.UNAUTHORIZED -> ChannelLoadingStatus.NO_ACCESS
            EventDateStatus.REQUESTED -> ChannelLoadingStatus.NO_ACCESS
            EventDateStatus.GRANTED -> ChannelLoadingStatus.DONE
            else -> ChannelLoadingStatus.ERROR
        }

        _channelLoadingStatusLiveData.postValue(newAccessStatus)
    }

    /**
     * Silently does nothing unless loadChannelDetails has already stored an event date and a user
     * profile exists.
     */
    fun createAccessRequest() {
        val currentEventDate = eventDateInfo?.currentEventDate ?: return
        val userProfile = userProfileHelper.loadUserProfile() ?: return
        viewModelScope.launch {
            _channelLoadingStatusLiveData.postValue(ChannelLoadingStatus.LOADING_ACCESS)
            eventDateAccessStatus = BackendHelper.createEventDateAccessRequest(currentEventDate.id, userProfile.requireId)
            handleEventDateAccessStatusUpdate()
        }
    }

    fun loadChannelDetails() {
        Log.i(TAG, "Load channel details & access")

        viewModelScope.launch {
            // A first load shows LOADING, while a reload with info already present shows
            // LOADING_INFO.
            val newStatus = if (eventDateInfo == null) ChannelLoadingStatus.LOADING else ChannelLoadingStatus.LOADING_INFO
            _channelLoadingStatusLiveData.postValue(newStatus)
            delay(200)
            val userProfile = userProfileHelper.loadUserProfile()
            // Without a user id, no access check can be made, so loading ends as ERROR.
            if (userProfile?.id == null) {
                _channelLoadingStatusLiveData.postValue(ChannelLoadingStatus.ERROR)
                return@launch
            }

            eventDateInfo = BackendHelper.getChannelFirstEventDate(channelId)

            Log.i(TAG, "name: ${eventDateInfo?.currentEventDate?.name}, url: ${eventDateInfo?.currentEventDate?.channel?.url}")

            if (eventDateInfo?.currentEventDate == null) {
                _channelLoadingStatusLiveData.postValue(ChannelLoadingStatus.ERROR)
                return@launch
            }

            // Public event dates skip the per-user access lookup entirely.
            if (eventDateInfo!!.currentEventDate!!.accessProvider == AccessProvider.PUBLIC) {
                _channelLoadingStatusLiveData.postValue(ChannelLoadingStatus.DONE)
            } else {
                eventDateAccessStatus = BackendHelper.getEventDateAccessStatus(eventDateInfo!!.currentEventDate!!.id, userProfile.requireId)
                handleEventDateAccessStatusUpdate()
            }
        }
    }

    var isTogglingFullscreen = false
    private var videoPlayer: ExoPlayer? = null
    /**
     * Holds the URL last handed to the player, so repeated updates with the same URL do nothing.
     */
    private var currentMediaUrl: String? = null
    fun getVideoPlayer(): ExoPlayer? = videoPlayer

    @OptIn(markerClass = [UnstableApi::class])
    fun ensureVideoPlayer(context: Context, initialPlayWhenReady: Boolean) {
        if (videoPlayer != null) {
            return
        }

        val player = ExoPlayer.Builder(context).build()
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING

        player.playWhenReady = initialPlayWhenReady
        videoPlayer = player
    }

    fun releaseVideoPlayer() {
        videoPlayer?.apply {
            stop()
            release()
        }
        // Clearing the remembered URL makes the next updateVideoPlayer load the media again into a
        // new player.
        currentMediaUrl = null
        videoPlayer = null
    }

    /**
     * Position and playWhenReady take effect only when the URL changes. For example, two calls
     * returning the same URL leave the second call with no effect, even with a different position.
     */
    fun updateVideoPlayer(position: Long, playWhenReady: Boolean) {
        val newMediaUrl = getChannelUrl()
        Log.i(TAG, "Current media url: ${newMediaUrl}")
        if (currentMediaUrl == newMediaUrl) {
            return
        }

        currentMediaUrl = newMediaUrl
        if (newMediaUrl == null) {
            videoPlayer?.stop()
            // Index 0 is the single item placed by setMediaItem below.
            videoPlayer?.removeMediaItem(0)
            return
        }
        videoPlayer?.setMediaItem(MediaItem.fromUri(newMediaUrl)) // Sets current media item
        videoPlayer?.prepare()
        videoPlayer?.seekTo(position)

        if (playWhenReady) {
            videoPlayer?.play()
        }
    }
}
