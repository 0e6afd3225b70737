/*
 * Shows one gallery entry as a blurred thumbnail with a spinner and, for videos, a play badge;
 * tapping it builds an ExoPlayer, which swaps the preview out for a fading-in PlayerView. The
 * player lives in Compose state, so the same value decides which of the two AnimatedVisibility
 * blocks is shown. The controller's visibility is reported through onRequestFullScreen. Its bottom
 * bar and progress bar are lifted by the height of the host's bottom bars, which is animated as it
 * changes.
 */
package app.multimedia.gallery

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.OptIn
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Log
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import de.elmenex.messeapp.core.feature.media.multimedia.domain.MultimediaItem
import app.extensions.hide
import kotlin.math.roundToInt

@OptIn(UnstableApi::class)
@Composable
fun GalleryVideoContent(
    item: MultimediaItem,
    bottomBarsHeight: Int,
    onRequestFullScreen: (Boolean) -> Unit
) {
    val context = LocalContext.current

    // Stays null until the preview is tapped; setting it recomposes, and that flips both
    // AnimatedVisibility blocks at once.
    var player by remember { mutableStateOf<ExoPlayer?>(null) }
    // Fed to controllerShowTimeoutMs; a value of zero or less keeps the controller up until the
    // user hides it, so it starts at -1.
    var timeout by remember { mutableStateOf(-1) }

    // Extra lift for the progress bar above the bottom bar. At density 2.0 it is 64 px, so with
    // bottomBarsHeight 120 the bar margin is 120 and the progress margin is 184.
    val progressBarProfileOffset = with(LocalDensity.current) { 32.dp.toPx() }.roundToInt()
    val animatedBottomBarsHeight by animateIntAsState(
        targetValue = bottomBarsHeight, label = "bottomBarsHeight"
    )

    // The Unit key runs this once, so the player is released only when the composable leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            player?.release()
            player = null
        }
    }

    // The null check makes repeated taps reuse the first player instead of building a second one.
    val createPlayer = {
        if (player == null) player = ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(context).setEnableDecoderFallback(true))
            .build().apply {
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                // Playback starts as soon as prepare() finishes buffering, with no second tap.
                playWhenReady = true
                addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(playing: Boolean) {
                        Log.d("VIDEO", "onIsPlayingChanged - playing: $playing")
                        if (!playing) {
                            // Once playback stops, the controller auto-hides after 500 ms on the
                            // next update pass.
                            timeout = 500
                        }
                    }
                })
                setMediaItem(MediaItem.fromUri(item.url))
                prepare()
            }
    }

    AnimatedVisibility(
        visible = player != null, enter = fadeIn(), exit = fadeOut()
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(), factory = { viewContext ->
            PlayerView(viewContext).apply {
                // The factory runs once, so it takes the player captured at creation; later
                // changes are not pushed to the view.
                this.player = player
                setShowPreviousButton(false)
                setShowNextButton(false)
                // Reports the controller's state right away, before any visibility change fires.
                onRequestFullScreen(isControllerFullyVisible)
                setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { _ ->
                    onRequestFullScreen(isControllerFullyVisible)
                    if (!isControllerFullyVisible) {
                        // After the controller hides, the timeout goes back to 'stay visible' so
                        // it does not hide itself once it is shown again.
                        timeout = -1
                    }
                })
                val settings = findViewById<View>(R.id.exo_settings)
                settings.hide()
                // The first layout uses the raw height; update switches to the animated value on
                // later passes.
                setBottomBarMargin(this, bottomBarsHeight)
                setProgressBarMargin(this, progressBarProfileOffset + bottomBarsHeight)
            }
        }, update = {
            if (player == null) {
                // Drops the listener once the player is cleared, so callbacks stop while this view
                // fades out.
                it.setControllerVisibilityListener(null as PlayerView.ControllerVisibilityListener?)
            }
            it.controllerShowTimeoutMs = timeout
            setBottomBarMargin(it, 0 + animatedBottomBarsHeight)
            setProgressBarMargin(it, 0 + progressBarProfileOffset + animatedBottomBarsHeight)
        })
    }

    AnimatedVisibility(
        visible = player == null, enter = fadeIn(), exit = fadeOut()
    ) {
        PreviewImage(Modifier.fillMaxSize(), item, createPlayer)
    }
}

@Composable
private fun PreviewImage(modifier: Modifier, item: MultimediaItem, onClick: () -> Unit) {
    // Holds the latest Coil load state; any state other than Success, including Error, keeps the
    // spinner visible.
    var playbackState by remember { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }

    Box(
        modifier = modifier
            .background(Color(0xFF222222))
            .clickable(onClick = onClick), contentAlignment = Alignment.Center
    ) {
        // The blur covers the thumbnail and the spinner but not the play badge drawn after this
        // box.
        Box(modifier = Modifier.blur(10.dp, BlurredEdgeTreatment.Unbounded)) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(item.thumbnailUrl)
                    .crossfade(true).build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                onState = { playbackState = it },
                contentScale = ContentScale.Crop
            )
            AnimatedVisibility(
                visible = playbackState !is AsyncImagePainter.State.Success,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                CircularProgressIndicator()
            }
        }
        // Only VIDEO items get the play badge, but the whole box stays clickable for any type.
        if (item.type == MultimediaItem.MediaType.VIDEO) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(Color.White)
                    .size(64.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = Color.Black
                )
            }
        }
    }
}

/**
 * Assigning layoutParams again is what makes the view lay out with the new margin; changing the
 * field alone would not do that.
 */
private fun setBottomBarMargin(playerView: PlayerView, bottomMargin: Int) {
    val bottomBar = playerView.findViewById<View>(R.id.exo_bottom_bar)
    bottomBar.layoutParams = (bottomBar.layoutParams as? FrameLayout.LayoutParams)?.apply {
        this.bottomMargin = bottomMargin
    }
}

/**
 * Same as the bottom-bar helper but for the progress bar, whose margin also includes the
 * density-based offset.
 */
private fun setProgressBarMargin(playerView: PlayerView, bottomMargin: Int) {
    val progressBar = playerView.findViewById<View>(R.id.exo_progress)
    progressBar.layoutParams = (progressBar.layoutParams as? FrameLayout.LayoutParams)?.apply {
        this.bottomMargin = bottomMargin
    }
}
