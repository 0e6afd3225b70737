/*
 * Shows a black full-screen pager of images and videos with a fading overlay on top, which holds a
 * thumbnail strip and dark bands behind the system bars. MultimediaGalleryContent owns the shared
 * current index. The pager's target page and taps on thumbnails both write that index, and it is
 * fed back to the pager, which scrolls to it, and to the strip, which highlights and centers it.
 * The overlay is shown while isFullScreen is true. The overlay's measured height is passed back
 * down as extra bottom space for the video pages.
 */
package app.multimedia.gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import de.elmenex.messeapp.core.feature.media.multimedia.domain.MultimediaItem

@Composable
private fun MultimediaContent(
	items: List<MultimediaItem>,
	initialPage: Int,
	isFullScreen: Boolean,
	bottomBarHeight: Int,
	onPageChanged: (Int) -> Unit,
	modifier: Modifier = Modifier,
	onRequestFullScreen: (Boolean) -> Unit,
) {
	// initialPage only seeds a newly created state; later changes reach the pager through the
	// LaunchedEffect below. The page count is read from items on each access.
	val pagerState = rememberPagerState(initialPage = initialPage) { items.size }
	
	// The image tap lambda reads this state, so a tap always sees the isFullScreen value of the
	// latest composition.
	val isFullScreenState = rememberUpdatedState(isFullScreen)
	
	// Keyed on pagerState, so one collector runs for the pager's lifetime. It reports the target
	// page, which changes as soon as a swipe or animation settles on a destination, not only when
	// scrolling ends.
	LaunchedEffect(pagerState) {
		snapshotFlow { pagerState.targetPage }.collect { page -> onPageChanged(page) }
	}
	// Reruns whenever the parent passes a new index, for example after a thumbnail tap. When the
	// change came from this pager's own onPageChanged, the target is already that page.
	LaunchedEffect(initialPage) { pagerState.animateScrollToPage(initialPage) }
	Surface(modifier, color = Color.Black) {
		// Pages are keyed by item id, so ids should be unique within items.
		HorizontalPager(
			state = pagerState,
			key = { index -> items[index].id }
		) { pageIndex ->
			val item = items[pageIndex]
			Box {
				when (item.type) {
					//
					// Video content
					//
					MultimediaItem.MediaType.VIDEO -> GalleryVideoContent(
						item = item,
						bottomBarsHeight = bottomBarHeight,
						onRequestFullScreen = onRequestFullScreen
					)
					
					//
					// Image content (a tap toggles the full-screen mode)
					//
					MultimediaItem.MediaType.IMAGE -> GalleryImageContent(
						item
					) {
						// Asks for the opposite of the current mode, so repeated taps alternate
						// between showing and hiding the overlay.
						if (isFullScreenState.value) onRequestFullScreen(false)
						else onRequestFullScreen(true)
					}
					
					else -> Unit
				}
			}
		}
	}
}

@Composable
fun MultimediaGalleryContent(
	mediaItems: List<MultimediaItem>,
	initialPage: Int,
	isFullScreen: Boolean,
	systemBarInsets: Insets,
	onRequestFullScreen: (Boolean) -> Unit,
) {
	// The single source of truth for the selected item. It is saved across configuration changes,
	// so both the pager and the thumbnail strip restore to it.
	var currentIndex by rememberSaveable { mutableIntStateOf(initialPage) }
	// Pixel height of the overlay's thumbnail row, as last reported by onGloballyPositioned.
	var bottomBarOffset by rememberSaveable { mutableIntStateOf(0) }
	// Keyed on both inputs, so it is recomputed when either changes. It is zero while the overlay
	// is hidden. For example, with a measured row height of 240 it becomes 240 in full-screen mode
	// and 0 otherwise.
	val bottomBarHeight by rememberSaveable(bottomBarOffset, isFullScreen) {
		mutableIntStateOf(if (isFullScreen) bottomBarOffset else 0)
	}
	
	//
	// Media pager with the overlay (thumbnail selector) on top
	//
	Box(Modifier.fillMaxSize()) {
		// The bottom space given to the videos is the system bar inset plus the overlay height.
		// For example, 48 + 240 = 288 when the overlay is visible, and 48 when it is hidden.
		MultimediaContent(
			mediaItems,
			currentIndex,
			isFullScreen,
			systemBarInsets.bottom + bottomBarHeight,
			{ index -> currentIndex = index },
			Modifier.fillMaxSize(),
			onRequestFullScreen
		)
		
		//
		// Overlay panel (with backgrounds behind the system bars, and thumbnail view)
		//
		AnimatedVisibility(isFullScreen, enter = fadeIn(), exit = fadeOut()) {
			OverlayContent(
				mediaItems,
				currentIndex,
				systemBarInsets,
				{ index -> currentIndex = index }
			) { coordinates ->
				// Take the height of the thumbnail view as size of the bottom bar
				bottomBarOffset = coordinates.size.height
			}
		}
	}
}

@Composable
private fun OverlayContent(
	list: List<MultimediaItem>,
	initialIndex: Int,
	insets: Insets,
	onIndexChanged: (Int) -> Unit,
	onHeightMeasured: (LayoutCoordinates) -> Unit,
) {
	// Insets are in pixels, so they are converted to dp for the band heights.
	val topBarMargin = with(LocalDensity.current) { insets.top.toDp() }
	val bottomBarMargin = with(LocalDensity.current) { insets.bottom.toDp() }
	val barBackground = Color.Black.copy(alpha = 0.69f)
	
	// The weighted spacer pushes the thumbnail row and the bottom band to the bottom edge, while
	// the top band stays under the status bar.
	Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
		Box(Modifier.fillMaxWidth().height(topBarMargin).background(barBackground))
		Spacer(Modifier.weight(1f))
		// onGloballyPositioned sits outside the row's own padding, so the reported height includes
		// that padding. That is 8 + 64 + 4 + 2 + 2 = 80dp, or 240px at a density of 3.
		ThumbnailRow(list, initialIndex, onIndexChanged, Modifier.background(barBackground).onGloballyPositioned { onHeightMeasured(it) })
		Box(Modifier.fillMaxWidth().height(bottomBarMargin).background(barBackground))
	}
}

@Composable
private fun ThumbnailImage(modifier: Modifier, item: MultimediaItem, onClick: () -> Unit) {
	// Tracks Coil's load state, so the spinner can be hidden once the image has loaded.
	var imageState by remember { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }
	Box(
		modifier = modifier.background(Color(0xFF222222)).clickable { onClick() },
		contentAlignment = Alignment.Center
	) {
		// Videos load their thumbnailUrl and all other types load url, cropped to fill the square.
		AsyncImage(
			ImageRequest.Builder(LocalContext.current).data(if (item.type == MultimediaItem.MediaType.VIDEO) item.thumbnailUrl else item.url).crossfade(true).build(),
			null,
			modifier = Modifier.fillMaxSize(),
			onState = { newState -> imageState = newState }, contentScale = ContentScale.Crop
		)
		
		//
		// Loading indicator until the image has been loaded
		//
		AnimatedVisibility(visible = imageState !is AsyncImagePainter.State.Success, enter = fadeIn(), exit = fadeOut()) {
			// Shown for every state except Success, so it stays visible after a failed load as
			// well.
			CircularProgressIndicator()
		}
		
		// Adds a 16dp white circle with a 12dp play icon (16 × 3/4) to mark video items.
		if (item.type == MultimediaItem.MediaType.VIDEO) {
			val iconSize = 16.dp
			Box(
				Modifier.clip(CircleShape).background(Color.White).size(iconSize),
				Alignment.Center
			) {
				Icon(
					Icons.Default.PlayArrow,
					null,
					modifier = Modifier.size(iconSize * 3 / 4),
					tint = Color.Black
				)
			}
		}
	}
}

@Composable
private fun ThumbnailImageItem(
	item: MultimediaItem,
	selected: Boolean,
	onClick: () -> Unit,
	size: Dp = 64.dp
) {
	// The item is always size + 4dp + 2dp tall, so the row height does not change with the
	// selection.
	Column(Modifier, Arrangement.Top, Alignment.Start) {
		ThumbnailImage(Modifier.size(size), item, onClick)
		Spacer(Modifier.height(4.dp))
		if (selected)
			Box(Modifier.height(2.dp).width(size).background(MaterialTheme.colors.secondary))
		else Spacer(Modifier.height(2.dp))
	}
}

@Composable
private fun ThumbnailRow(
	list: List<MultimediaItem>,
	selectedIndex: Int,
	onIndexChanged: (Int) -> Unit,
	modifier: Modifier = Modifier,
) {
	val thumbnailSize = 64.dp
	val itemSpace = 4.dp
	
	// Pixel values are truncated to Int for the scroll offset arithmetic.
	val thumbnailSizePx = with(LocalDensity.current) { thumbnailSize.toPx().toInt() }
	val itemSpacePx = with(LocalDensity.current) { itemSpace.toPx().toInt() }
	
	val listState = rememberLazyListState()
	// Stays 0 until the row is first measured. The onSizeChanged update then relaunches the
	// centering effect.
	var listWidth by remember { mutableIntStateOf(0) }
	
	LaunchedEffect(selectedIndex, listWidth) {
		// The offset that centers a thumbnail in the row. For example, a 1080px row with 192px
		// thumbnails gives (1080 - 192) / 2 = 444. listWidth is read when the selected index or
		// the measured row width changes.
		if (listWidth == 0) return@LaunchedEffect
		val centerOffset = (listWidth - thumbnailSizePx) / 2
		// Index + 1 skips the header spacer at index 0. Every item after the first begins with its
		// itemSpace separator, so adding itemSpacePx places the thumbnail itself at centerOffset.
		listState.animateScrollToItem(selectedIndex + 1, itemSpacePx - centerOffset)
	}
	
	// onSizeChanged sits after the vertical padding, which leaves the measured width unaffected.
	LazyRow(
		modifier.fillMaxWidth().padding(top = 8.dp, bottom = 2.dp)
			.onSizeChanged { newSize -> listWidth = newSize.width },
		listState,
	) {
		// Header spacer for first item
		item { Spacer(Modifier.size(0.dp)) }
		
		// List items, and between separator
		itemsIndexed(list) { index, item ->
			// Separator between items
			if (index > 0) Spacer(Modifier.size(itemSpace))
			// The item itself
			ThumbnailImageItem(
				item = item,
				selected = index == selectedIndex,
				onClick = { onIndexChanged(index) },
				size = thumbnailSize
			)
		}
		
		// Footer spacer for last item
		item { Spacer(Modifier.size(0.dp)) }
	}
}
