/*
 * Shows a video page: a player view whose player the view model owns, plus an access panel when
 * the state reports missing access. The view model is built lazily from the page item's URL and
 * access data, using a factory set in onAttach. onViewCreated creates the player and observes
 * state, and updateUi redraws the layout on each emission. Fullscreen toggling forces an
 * orientation, and with auto-rotate on, a sensor listener hands control back to the user once the
 * device matches. The player is paused in onStop and released in onDestroyView.
 */
package app.video

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.SensorManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.binding.BlockData
import de.elmenex.messeapp.core.activities.FullscreenActivity
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.OrientationListener
import app.extensions.hide
import app.extensions.isLandscape
import app.extensions.show
import app.video.VideoPageViewModel.AccessStatus.Granted as AccessGranted
import app.video.VideoPageViewModel.AccessStatus.AccessMissing
import app.video.VideoPageViewModel.AccessKind.Backoffice as BackofficeAccess
import app.video.VideoPageViewModel.AccessKind.Ticket as TicketAccess
import app.res.OnboardingConfig
import de.elmenex.di.R
import app.res.TopicManager
import javax.inject.Inject

open class VideoFragment : BasePageFragment() {

    @Inject
    lateinit var settings: TopicManager

    @Inject
    lateinit var presenter: OnboardingConfig

    private lateinit var binding: BlockData

    @Inject
    lateinit var viewModelFactory: VideoPageViewModel.AssistedFactory

    private val viewModel: VideoPageViewModel by viewModels {
        // Runs on first access to viewModel, which happens in onViewCreated; the `!!` throws if no
        // VideoPageItem is attached to this page.
        with(getPageItem<VideoPageItem>()!!) {
            VideoPageViewModel.provideFactory(
                videoUrl = videoUrl,
                currentAccess = drmLicense,
                assistedFactory = viewModelFactory
            )
        }
    }

    /** No component injects this page fragment: it makes its view model factory as it attaches. */
    override fun onAttach(context: android.content.Context) {
        // Each create call builds fresh check and request interactors. The factory is stored
        // before super.onAttach, so it exists before any later lifecycle step reads viewModel.
        viewModelFactory = object : VideoPageViewModel.AssistedFactory {
            override fun create(videoUrl: String, currentAccess: app.access.EventDateAccess?) = VideoPageViewModel(
                app.access.EventDateCheckAccessInteractor(), app.access.EventDateRequestAccessInteractor(), videoUrl, currentAccess)
        }
        super.onAttach(context)
    }

    private val isLandscape: Boolean
        get() = activity.isLandscape()

    /**
     * USER lets the device rotation and the user's auto-rotate setting decide; the fullscreen code
     * forces an orientation only temporarily.
     */
    override fun getScreenOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_USER
    }

    /**
     * Created on first use and enabled only while auto-rotate is on. Example: the user taps
     * fullscreen in portrait, so LANDSCAPE is forced; once they turn the phone sideways, the
     * sensor reports LANDSCAPE, the request goes back to USER and the listener stops, so a later
     * turn back to portrait is honoured.
     */
    private val orientationManager: OrientationListener by lazy {
        OrientationListener(requireContext(), SensorManager.SENSOR_DELAY_NORMAL) { orientation ->
            val activeAndPortrait =
                activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation == OrientationListener.Orientation.PORTRAIT
            val activeAndLandscape =
                activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation in listOf(
                    OrientationListener.Orientation.LANDSCAPE,
                    OrientationListener.Orientation.REVERSED_LANDSCAPE
                )

            // Once the device matches the forced orientation, hand control back to the user
            if (activeAndPortrait || activeAndLandscape) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                orientationManager.disable()
            }
        }
    }

    /**
     * If the sensor already reads landscape or reversed landscape, nothing is forced and USER is
     * kept. Otherwise LANDSCAPE is forced until the listener releases it.
     */
    private fun setLandscapeOrientation() {
        activity.requestedOrientation =
            if (orientationManager.orientation in listOf(
                    OrientationListener.Orientation.LANDSCAPE,
                    OrientationListener.Orientation.REVERSED_LANDSCAPE
                )
            ) {
                ActivityInfo.SCREEN_ORIENTATION_USER
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        // Without auto-rotate the listener stays off, so the forced orientation holds until the
        // button or back press changes it.
        if (isAutoRotateOn()) {
            orientationManager.enable()
        }
    }

    /**
     * Mirror of setLandscapeOrientation: force PORTRAIT unless the sensor already reads PORTRAIT.
     */
    private fun setPortraitOrientation() {
        activity.requestedOrientation =
            when (orientationManager.orientation) {
                OrientationListener.Orientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_USER
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        if (isAutoRotateOn()) {
            orientationManager.enable()
        }
    }

    private fun isAutoRotateOn(): Boolean {
        // The setting is 1 when auto-rotate is on; a missing setting counts as 0, so off.
        return Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val fullscreenActivity = activity as? FullscreenActivity

        // In portrait, takeIf yields null, so the elvis branch shows the system UI instead of
        // hiding it.
        fullscreenActivity
            ?.takeIf { isLandscape }
            ?.hideSystemUi()
            ?: fullscreenActivity?.showSystemUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the fullscreen activity from hiding its system UI on its own;
        // onConfigurationChanged decides that from the orientation.
        super.onCreateView(inflater, container, savedInstanceState)
        (activity as? FullscreenActivity)?.autoHideEnabled = false

        // binding is lateinit and set only here, so updateUi and popOnBackPressed must not run
        // before onCreateView.
        binding = BlockData.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with ensureVideoPlayer in onViewCreated, which makes a player again when the view
        // is recreated.
        viewModel.releaseVideoPlayer()
    }

    override fun onStart() {
        super.onStart()
        // The screen stays awake only between onStart and onStop.
        AppUtils.setKeepScreenOn(true)
    }

    override fun onStop() {
        super.onStop()
        viewModel.getVideoPlayer()?.pause()

        AppUtils.setKeepScreenOn(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.ensureVideoPlayer(context = view.context, play = true)

        binding.playerView.player = viewModel.getVideoPlayer()
        // The toggle goes by the activity's current orientation: landscape switches to portrait,
        // anything else to landscape.
        binding.playerView.setFullscreenButtonClickListener { isFullscreen ->
            if (isLandscape) {
                setPortraitOrientation()
            } else {
                setLandscapeOrientation()
            }
        }

        viewModel.state.observe(viewLifecycleOwner) {
            updateUi(it)
        }
    }

    /**
     * Redraws from scratch: both groups are hidden first, so each state shows at most one of them.
     */
    private fun updateUi(state: VideoPageState) {
        binding.playerView.useController = true
        binding.progress.isVisible = state.isLoading

        listOf(binding.groupContent, binding.groupAccess)
            .forEach { hide(it) }

        if (state.isLoading) {
            // While loading, only the progress indicator is visible.
            return
        }

        when (val access = state.accessStatus) {
            AccessGranted -> {
                binding.playerView.useController = true
                show(binding.groupContent)
                // Runs on every emission with granted access, not just the first one.
                viewModel.updateVideoPlayer(0L, true)
            }

            is AccessMissing -> {
                // Playback controls are turned off while the access panel covers the content.
                binding.playerView.useController = false
                show(binding.groupAccess)

                binding.accessMessage.text = AppUtils.formatResString(R.string.video_access_message, access.name)

                when (val accessKind = access.accessKind) {
                    is TicketAccess -> {
                        binding.accessIcon.setImageResource(R.drawable.ic_ticket_access)
                        binding.accessButton.setText(R.string.video_access_ticket)
                        // Each ticket-based access carries its own URL, and the button opens it.
                        binding.accessButton.setOnClickListener { AppUtils.openUrlTracked(accessKind.ticketUrl) }
                    }

                    is BackofficeAccess -> {
                        binding.accessIcon.setImageResource(R.drawable.ic_backoffice_access)
                        // Once a request has been sent, the button is disabled and its label
                        // changes, so it cannot be requested twice.
                        binding.accessButton.isEnabled = !accessKind.requested
                        binding.accessButton.setText(if (accessKind.requested) R.string.video_access_requested else R.string.video_access_request)
                        binding.accessButton.setOnClickListener { viewModel.handleEvent(PlaybackAction.Retry) }
                        binding.secondaryAccessButton.setOnClickListener { viewModel.handleEvent(PlaybackAction.Dismiss) }
                    }
                }
            }
            // No access result yet: both groups stay hidden.
            null -> {}
        }
    }

    override fun popOnBackPressed(): Boolean {
        // In landscape, a back press first returns to portrait and returns false rather than
        // calling the base implementation.
        if (isLandscape) {
            setPortraitOrientation()
            return false
        }
        // Detach this fragment's layout from the root view before popping
        (view?.rootView as? ViewGroup)?.removeView(binding.root)
        return super.popOnBackPressed()
    }

    companion object
}
