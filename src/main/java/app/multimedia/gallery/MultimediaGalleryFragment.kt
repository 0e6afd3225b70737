/*
 * Shows a Compose media gallery inside a fullscreen activity, taking its item list and start index
 * from fragment arguments that newInstance sets. When the view is created it switches off the
 * activity's own system bar handling and lets the window draw under bars and cutouts. It passes
 * system bar insets and a fullscreen flag into the composable through state flows. Bar visibility
 * depends on orientation: landscape hides the bars, while in portrait they follow the flag, which
 * the content changes through onRequestFullScreen.
 */
package app.multimedia.gallery

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.binding.ComposeViewBinding
import app.extensions.getParcelableArrayListCompat
import app.extensions.isLandscape
import app.ui.AppTheme
import de.elmenex.messeapp.core.activities.FullscreenActivity
import de.elmenex.messeapp.core.feature.media.multimedia.domain.MultimediaItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MultimediaGalleryFragment : BasePageFragment() {

    /**
     * Holds a value only from onCreateView to onDestroyView, so reading binding outside that span
     * throws.
     */
    private var _binding: ComposeViewBinding? = null
    private val binding: ComposeViewBinding
        get() = _binding!!

    /**
     * Read from arguments on every access; it is 0 when there are no arguments or no key.
     */
    private val initialIndex: Int
        get() = arguments?.getInt(INIT_INDEX_ARG, 0) ?: 0

    /**
     * Missing arguments or a missing key give an empty list instead of an exception.
     */
    private val mediaItems: List<MultimediaItem>
        get() = arguments?.getParcelableArrayListCompat(MEDIA_ITEMS_ARG, MultimediaItem::class.java) ?: emptyList()

    /**
     * Starts true and is shared by onConfigurationChanged and the content; the content collects it
     * as Compose state, so each change recomposes it.
     */
    private val fullscreenState = MutableStateFlow(true)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (activity as? FullscreenActivity)?.apply {
            // Landscape hides the bars only if they are visible. Portrait shows them only while
            // the flag is true and leaves them alone when it is false.
            if (isLandscape()) {
                if (systemBarsVisible) {
                    hideSystemUi()
                }
            } else if (fullscreenState.value) {
                showSystemUi()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        (activity as? FullscreenActivity)?.apply {
            // The fragment drives bar visibility itself, so the activity's timed hiding and tap
            // toggling are turned off.
            autoHideEnabled = false
            toggleSystemWindowsOnTouch = false
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
        _binding = ComposeViewBinding.inflate(inflater, container, false)
        // Lets the window lay out past the screen bounds, behind the system bars; the insets
        // gathered in onViewCreated let the content keep clear of them.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // The cutout mode exists only from API 28; short-edges lets content reach into the cutout
        // area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = activity.window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Holds zero insets until the first dispatch. The listener returns the insets unconsumed,
        // so child views still receive them.
        val systemBarInsetsState = MutableStateFlow<Insets>(Insets.of(0, 0, 0, 0))
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            systemBarInsetsState.value = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            insets
        }
        binding.composeView.setContent {
            val systemBarsInsets by systemBarInsetsState.asStateFlow().collectAsState()
            val isFullscreen by fullscreenState.asStateFlow().collectAsState()
            AppTheme {
                MultimediaGalleryContent(
                    mediaItems = mediaItems,
                    initialPage = initialIndex,
                    isFullScreen = isFullscreen,
                    systemBarInsets = systemBarsInsets,
                    onRequestFullScreen = { fullscreen ->
                        (activity as? FullscreenActivity)?.apply {
                            // In landscape only the flag changes, and the bars stay hidden.
                            if (!isLandscape()) {
                                if (fullscreen) {
                                    showSystemUi()
                                } else {
                                    hideSystemUi()
                                }
                            }
                        }
                        fullscreenState.value = fullscreen
                    }
                )
            }
        }
    }

    companion object Factory {
        const val MEDIA_ITEMS_ARG = "media_items_arg"
        const val INIT_INDEX_ARG = "init_index_arg"

        /**
         * The bundle keys match the ones that initialIndex and mediaItems read back.
         */
        fun newInstance(mediaItems: List<MultimediaItem>, initialIndex: Int) =
            MultimediaGalleryFragment().also {
                it.arguments = bundleOf(
                    MEDIA_ITEMS_ARG to mediaItems,
                    INIT_INDEX_ARG to initialIndex,
                )
            }
    }
}
