/*
 * Shows one gallery image inside Compose through a zoomable Android view, loading it by URL in a
 * coroutine when the view is created and on each update. The view's tag records the URL already
 * loaded, so repeated updates skip the reload. A touch listener keeps the parent from taking
 * gestures during multi-finger touches or while the image can scroll both ways.
 */
package app.multimedia.gallery

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.extensions.loadImageSuspend
import app.model2.isSuccess
import app.res.DrawableIds
import app.zoom.ZoomImageView
import de.elmenex.messeapp.core.feature.media.multimedia.domain.MultimediaItem
import kotlinx.coroutines.launch

@SuppressLint("ClickableViewAccessibility")
@Composable
fun GalleryImageContent(
    item: MultimediaItem,
    onScreenClicked: () -> Unit
) {
    // Coroutines launched in this scope are cancelled when the composable leaves the composition.
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { ctxt ->
                ZoomImageView(ctxt).also { imageView ->
                    scope.launch {
                        loadImage(imageView, item)
                    }

                    imageView.setOnClickListener { _ -> onScreenClicked() }
                    // While pinching or scrolling inside the image, keep the parent from taking over the gesture
                    imageView.setOnTouchListener() { view, event ->
                        if (event.pointerCount >= 2
                            || view.canScrollHorizontally(1) && imageView.canScrollHorizontally(-1)) {
                            // Down and move return false so the zoom view still gets them;
                            // returning true on up consumes it, so the click listener does not
                            // fire for that gesture.
                            when (event.action) {
                                MotionEvent.ACTION_DOWN,
                                MotionEvent.ACTION_MOVE -> {
                                    imageView.parent.requestDisallowInterceptTouchEvent(true)
                                    false
                                }

                                MotionEvent.ACTION_UP -> {
                                    imageView.parent.requestDisallowInterceptTouchEvent(false)
                                    true
                                }

                                else -> false
                            }
                        }
                        else {
                            // Single-finger touches that cannot scroll both ways pass through, so
                            // the parent may intercept them.
                            false
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                scope.launch {
                    // Runs on every recomposition with the current item; for an unchanged URL the
                    // tag check makes this return at once.
                    loadImage(view, item)
                }
            },
            onReset = { it.resetZoom() },
            onRelease = {
                //nothing here right now
            }
        )
    }
}

private suspend fun loadImage(view: ZoomImageView, item: MultimediaItem) {
    // The tag holds the url of the image already shown
    if (view.tag == item.url) return

    // The tag is set before the suspending load, so an update arriving mid-load with the same URL
    // does not start a second load.
    view.tag = item.url
    view.isZoomEnabled = false
    view.setSuperZoomEnabled(true)

    val result = view.loadImageSuspend(
        url = item.url,
        fallbackRes = DrawableIds.errorImage,
        placeholderRes = DrawableIds.placeholderImage
    )

    // Zoom stays on only if the load succeeded, so the fallback image cannot be zoomed.
    view.setZoomEnabled(result.isSuccess)
    view.setSuperZoomEnabled(result.isSuccess)
}
