/*
 * Shows a channel's video player and its info sections, choosing a portrait layout with status
 * views or a landscape fullscreen player from the current configuration orientation. The sections
 * view model loads the sections for the current event date. The channel view model holds the
 * player, the loading status and the isTogglingFullscreen flag. Entering or leaving fullscreen
 * sets that flag and then requests an orientation change, which rebuilds the view; while the flag
 * is set, stop and destroy keep the player running and the rebuilt view skips reloading details,
 * and onStart clears the flag again. Playback position and play state go into the saved-state
 * bundle and are applied to the player once loading reaches DONE. A main-thread handler schedules
 * a reload for when the later of two locally stored end dates has passed.
 */
package de.elmenex.messeapp.core.fragments

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.binding.ChannelPageBinding
import app.binding.LandscapePlayerBinding
import app.extensions.getLayoutInflater
import app.extensions.hide
import app.extensions.show
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ResourceIds
import de.elmenex.messeapp.core.match.data.EventDateStatus
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.viewmodels.ChannelPageViewModel
import javax.inject.Inject
import viewmodels.ChannelPageSectionsViewModel
import viewmodels.ChannelViewModelFactory
import access.AccessProvider
import eventdate.EventDate

class ChannelPageFragment : ChannelPageFragmentBase() {

  companion object {
    /**
     * The channel id travels in the arguments under "channelId", which is the key channelId reads
     * back.
     */
    fun newInstance(channelId: String) = ChannelPageFragment().apply {
      arguments = bundleOf(
        "channelId" to channelId,
      )
    }
  }

  @Inject
  lateinit var sectionsViewModelFactory: ChannelPageSectionsViewModel.AssistedFactory

  /**
   * Read lazily, so a fragment created without the argument fails with IllegalStateException on
   * first use, not at construction.
   */
  private val channelId by lazy { arguments?.getString("channelId") ?: error("Missing argument 'channelId'") }

  /**
   * The factory lambda runs only when the view model is first created, so the injected
   * sectionsViewModelFactory must be set before viewModel is first accessed.
   */
  override val viewModel by viewModels<ChannelPageSectionsViewModel> { ChannelPageSectionsViewModel.createFactory(sectionsViewModelFactory, channelId) }

  override val layoutRes = LayoutIds.channelPage

  private val channelViewModel by viewModels<ChannelPageViewModel> { ChannelViewModelFactory.forChannel(channelId) }

  override fun getScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_LOCKED

  override fun onDestroyView() {
    super.onDestroyView()
    // A fullscreen toggle tears the view down only for the rotation, so the player and any pending
    // refresh are kept for the rebuilt view to reuse; any other teardown releases both.
    if (!channelViewModel.isTogglingFullscreen) {
      channelViewModel.releaseVideoPlayer()
      handler.removeCallbacksAndMessages(null)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Saved only when a player exists; otherwise onViewCreated falls back to position 0 and
    // playing.
    channelViewModel.getVideoPlayer()?.also {
      outState.putLong("playbackPosition", it.currentPosition)
      outState.putBoolean("isPlaying", it.isPlaying)
    }
    super.onSaveInstanceState(outState)
  }

  override fun onStart() {
    super.onStart()
    // Clears the flag set by enterFullscreen or exitFullscreen once the rebuilt fragment starts,
    // so a later real stop or destroy pauses and releases as usual.
    channelViewModel.isTogglingFullscreen = false
    AppUtils.setKeepScreenOn(true)
  }

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // With no saved state this yields position 0L and isPlaying true, so a fresh page starts
    // playback from the beginning once loaded.
    val playbackPosition = savedInstanceState?.getLong("playbackPosition", 0L) ?: 0L
    val isPlaying = savedInstanceState?.getBoolean("isPlaying", true) ?: true

    // The player must exist before either layout assigns it to its PlayerView.
    channelViewModel.ensureVideoPlayer(view.context, initialPlayWhenReady = isPlaying)

    if (isLandscape()) {
      setupLandscapeLayout(view, playbackPosition, isPlaying)
    } else {
      setupPortraitLayout(view, playbackPosition, isPlaying)
    }

    Log.i(
      "ChannelPageFragment",
      "isTogglingFullscreen: ${channelViewModel.isTogglingFullscreen}   eventDateInfo == null: ${channelViewModel.eventDateInfo == null}",
    )
    // After a rotation toggle the view model still holds the loaded details, and the re-observed
    // status drives the new layout without a second network load.
    if (!channelViewModel.isTogglingFullscreen) {
      channelViewModel.loadChannelDetails()
    }

    super.onViewCreated(view, savedInstanceState)
  }


  private var channelBinding: ChannelPageBinding? = null

  private fun setupPortraitLayout(view: View, playbackPosition: Long, isPlaying: Boolean) {
    val binding = ChannelPageBinding.bind(view)

    binding.playerView.player = channelViewModel.getVideoPlayer()
    binding.playerView.setFullscreenButtonClickListener { onPortraitFullscreenToggle(it) }

    binding.swipeRefresh.setOnRefreshListener { channelViewModel.loadChannelDetails() }

    // Every emission first hides all status views and the controller, then shows only what the new
    // status needs, so nothing from an earlier status stays visible.
    channelViewModel.channelLoadingStatusLiveData.observe(viewLifecycleOwner) { status ->
    listOf(binding.progressVideo, binding.progressInfo, binding.groupError, binding.groupAccess, binding.recycler).forEach {
      it.hide()
    }
    binding.playerView.useController = false

    // Runs only when event date info is known: loads its sections, sets the toolbar title and ends
    // the swipe-refresh spinner.
    channelViewModel.eventDateInfo?.currentEventDate?.apply {
      viewModel.loadEventDate(id)
      updateToolbarTitle(channel?.name)
      binding.swipeRefresh.isRefreshing = false
    }

    scheduleRefreshIfNeeded()

    Log.i("ChannelPageFragment", "portrait - loading status: $status")
    when (status) {
      ChannelPageViewModel.ChannelLoadingStatus.INIT,
      ChannelPageViewModel.ChannelLoadingStatus.LOADING -> {
        binding.progressVideo.show()
        binding.progressInfo.show()
      }

      ChannelPageViewModel.ChannelLoadingStatus.LOADING_ACCESS -> {
        binding.progressVideo.show()
        binding.recycler.show()
      }
      ChannelPageViewModel.ChannelLoadingStatus.LOADING_INFO -> {
        binding.progressInfo.show()
      }
      ChannelPageViewModel.ChannelLoadingStatus.DONE -> {
        binding.recycler.show()
        binding.playerView.useController = true
        // The saved position and play state are applied only here, after loading finishes, so
        // playback never resumes while access is still unknown.
        channelViewModel.updateVideoPlayer(playbackPosition, isPlaying)
      }
      ChannelPageViewModel.ChannelLoadingStatus.NO_ACCESS -> {
        binding.recycler.show()
        binding.groupAccess.show()
        // Without access the player is reset to position 0 and paused.
        channelViewModel.updateVideoPlayer(0, false)
        val eventDate = channelViewModel.eventDateInfo?.currentEventDate

        binding.messageText.text = AppUtils.formatResString(ResourceIds.channelAccessMessage, eventDate?.name)
        // Ticket events show the ticket icon and button; all other providers show the request
        // button, which is disabled once access is granted or already requested.
        if (eventDate?.accessProvider == AccessProvider.TICKET) {
          binding.accessImage.setImageResource(DrawableIds.accessIconTicket)
          binding.accessButton.setText(ResourceIds.accessButtonTicket)
        } else {
          binding.accessImage.setImageResource(DrawableIds.accessIconRequest)

          when (channelViewModel.eventDateAccessStatus?.status) {
            EventDateStatus.GRANTED, EventDateStatus.REQUESTED -> {
              binding.accessButton.setText(ResourceIds.accessButtonRequested)
              binding.accessButton.isEnabled = false
            }
            else -> {
              binding.accessButton.setText(ResourceIds.accessButtonRequest)
              binding.accessButton.isEnabled = true
            }
          }
        }
      }
      ChannelPageViewModel.ChannelLoadingStatus.ERROR -> {
        binding.groupError.show()
        binding.swipeRefresh.isRefreshing = false
      }
    }
  }


  // Nothing happens when there is no current event date, when a ticket event has no ticket URLs,
  // or for any other provider.
  binding.accessButton.setOnClickListener { // TICKET: open the first ticket URL
  // BACKOFFICE: create access request
    val eventDate  = channelViewModel.eventDateInfo?.currentEventDate ?: return@setOnClickListener

    when (eventDate.accessProvider) {
      AccessProvider.BACKOFFICE -> channelViewModel.createAccessRequest()
      AccessProvider.TICKET -> eventDate.ticketUrls.firstOrNull()?.let {
        AppUtils.openUrlTracked(it)
      }
      else -> {}
    }
  }

  binding.retryButton.setOnClickListener {
    channelViewModel.loadChannelDetails()
  }

  channelBinding = binding
  }


  /**
   * Main-thread handler shared by scheduleRefreshIfNeeded and onDestroyView, so the delayed reload
   * runs on the UI thread.
   */
  private val handler = Handler(Looper.getMainLooper())

  // Reloads the channel details once the later of the locally stored dates has passed
  private fun scheduleRefreshIfNeeded() {
    // Clearing first keeps at most one reload pending, however often the status observers call
    // this.
    handler.removeCallbacksAndMessages(null)
    val currentEventDate = channelViewModel.eventDateInfo?.currentEventDate
    val nextEventDate = channelViewModel.eventDateInfo?.nextEventDate ?: return

    // A missing current event date or stored record counts as 0, leaving the next date's end as
    // the deciding time.
    val currentLocalEndDate = currentEventDate?.let {
      activity?.realm?.where(EventDate::class.java)
        ?.equalTo("realmId", it.id)
        ?.findFirst()
        ?.endDate
        ?.time
        ?: 0L
    } ?: 0L
    // Without a next event date or its stored end date nothing is scheduled.
    val nextLocalEndDate = activity?.realm?.where(EventDate::class.java)
      ?.equalTo("realmId", nextEventDate.id)
      ?.findFirst()
      ?.endDate
      ?.time?: return
    // Example: current ends 10:00, next ends 12:00, now is 11:00, so the wait is 12:00 minus
    // 11:00, one hour.
    val waitTime = maxOf(currentLocalEndDate, nextLocalEndDate) - System.currentTimeMillis()
    // When both end dates have already passed, no reload is scheduled.
    if (waitTime < 0) return

    handler.postDelayed(
      { channelViewModel.loadChannelDetails() },
      waitTime,
    )
  }

  private fun isLandscape() =
    activity.resources.configuration.orientation == ORIENTATION_LANDSCAPE

  private var landscapeBinding: LandscapePlayerBinding? = null

  private fun setupLandscapeLayout(view: View, playbackPosition: Long, isPlaying: Boolean) {
    activity.window.decorView.systemUiVisibility =
      View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
          View.SYSTEM_UI_FLAG_FULLSCREEN or
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

    val inflater = view.getLayoutInflater()
    val rootView = view.rootView as ViewGroup
    // Attached to the root view, so the landscape player is laid over the page layout rather than
    // inside it.
    val landscapeBinding = LandscapePlayerBinding.inflate(inflater, rootView, true)

    landscapeBinding.playerView.player = channelViewModel.getVideoPlayer()
    landscapeBinding.playerView.setFullscreenButtonClickListener { onLandscapeFullscreenToggle(it) }

    channelViewModel.channelLoadingStatusLiveData.observe(viewLifecycleOwner) { status ->
      landscapeBinding.playerView.useController = false
      landscapeBinding.progressVideo.hide()
      scheduleRefreshIfNeeded()
      when (status) {
        ChannelPageViewModel.ChannelLoadingStatus.INIT,
        ChannelPageViewModel.ChannelLoadingStatus.LOADING,
        ChannelPageViewModel.ChannelLoadingStatus.LOADING_ACCESS -> {
          Log.i("ChannelPageFragment", "landscape - progress visible")
          landscapeBinding.progressVideo.show()
        }

        ChannelPageViewModel.ChannelLoadingStatus.DONE -> {
          landscapeBinding.playerView.useController = true
          channelViewModel.updateVideoPlayer(playbackPosition, isPlaying)
        }

        // Only the portrait layout has access and error views, so these statuses switch back to
        // portrait.
        ChannelPageViewModel.ChannelLoadingStatus.NO_ACCESS, ChannelPageViewModel.ChannelLoadingStatus.ERROR -> {
          exitFullscreen()
        }
        else -> {}
      }
    }
    this.landscapeBinding = landscapeBinding
  }

  /**
   * The reported fullscreen state is ignored: the landscape button always exits, and the portrait
   * button always enters.
   */
  private fun onLandscapeFullscreenToggle(isFullscreen: Boolean) {
    exitFullscreen()
  }

  private fun onPortraitFullscreenToggle(isFullscreen: Boolean) {
    enterFullscreen()
  }

  private fun enterFullscreen() {
    // Must be set before the orientation request so the resulting stop and view destruction keep
    // the player alive.
    channelViewModel.isTogglingFullscreen = true

    activity.window.decorView.systemUiVisibility =
      View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
          View.SYSTEM_UI_FLAG_FULLSCREEN or
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

    activity.supportActionBar?.hide()

    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
  }

  @SuppressLint("SourceLockedOrientationActivity")
  private fun exitFullscreen() {
    channelViewModel.isTogglingFullscreen = true

    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    activity.supportActionBar?.show()
    // Forces portrait, not just unlocking the orientation; the lint suppression covers this
    // fixed-orientation request.
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
  }

  override fun onStop() {
    super.onStop()
    // Stops caused by a fullscreen rotation keep playback going and the screen on.
    if (!channelViewModel.isTogglingFullscreen) {
      channelViewModel.getVideoPlayer()?.pause()
      AppUtils.setKeepScreenOn(false)
    }
  }

  override fun popOnBackPressed(): Boolean {
    // In landscape, back only leaves fullscreen and returns false; in portrait the base class
    // decides.
    return if (isLandscape()) {
      exitFullscreen()
      false
    } else {
      super.popOnBackPressed()
    }
  }
}
