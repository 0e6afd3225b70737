/*
 * Shows up to four media thumbnails in a 160 dp strip: the first item fills the left half, the
 * second sits at the top of the right half, and the third and fourth share the row below it. Items
 * after the fourth are not drawn. Each tile comes from ImageFromUrl, which loads the thumbnail
 * asynchronously and dims it until the load succeeds. It also adds a video icon sized by the
 * tile's position and the item count, and puts an "All" label on the fourth tile. Taps on the
 * first three tiles report their index through onItemClick. A tap on the fourth calls
 * onShowAllClick.
 */
package gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import de.elmenex.messeapp.core.feature.media.multimedia.domain.MultimediaItem
import app.res.DrawableIds

/**
 * Each deeper branch runs only when the list is longer than the one before it. So with 3 items the
 * third tile spans the whole lower-right row, and with 4 or more it shares that row with the "All"
 * tile.
 */
@Composable
fun MultimediaSectionContent(
    multimediaItems: List<MultimediaItem>,
    onItemClick: (Int) -> Unit,
    onShowAllClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // An empty list leaves just the empty 160 dp box; no callback can fire.
            if (multimediaItems.isNotEmpty()) {
                ImageFromUrl(
                    item = multimediaItems[0],
                    modifier = Modifier.weight(1f),
                    index = 0,
                    count = multimediaItems.size,
                    onClick = { onItemClick(0) }
                )
            }

            // The right column has the same weight as the first tile, so both halves split the
            // width left after the 6 dp spacer. With a single item, the first tile is the only
            // weighted child and takes the full width.
            if (multimediaItems.size > 1) {
                Spacer(modifier = Modifier.width(6.dp))
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ImageFromUrl(
                        item = multimediaItems[1],
                        modifier = Modifier.weight(1f),
                        index = 1,
                        count = multimediaItems.size,
                        onClick = { onItemClick(1) }
                    )

                    // The lower row gets the same weight as the second tile, so the right column's
                    // height is split evenly between them.
                    if (multimediaItems.size > 2) {
                        Spacer(modifier = Modifier.height(6.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            ImageFromUrl(
                                item = multimediaItems[2],
                                modifier = Modifier.weight(1f),
                                index = 2,
                                count = multimediaItems.size,
                                onClick = { onItemClick(2) }
                            )

                            // The fourth tile gets no modifier of its own, so it relies on this
                            // weighted Box for its share of the row.
                            if (multimediaItems.size > 3) {
                                Spacer(modifier = Modifier.width(6.dp))
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .weight(1f),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Index 3 routes its tap to onShowAllClick instead of
                                    // onItemClick(3), so the fourth item is never opened directly
                                    // from here.
                                    ImageFromUrl(
                                        item = multimediaItems[3],
                                        index = 3,
                                        count = multimediaItems.size,
                                        onClick = { onShowAllClick() }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The index and count parameters only pick the video icon size and decide whether the "All"
 * overlay is drawn. They are not used to select the item.
 */
@Composable
private fun ImageFromUrl(
    modifier: Modifier = Modifier,
    item: MultimediaItem,
    index: Int,
    count: Int,
    onClick: () -> Unit
) {
    // This state starts true so the tile is dimmed before any load result arrives. It is changed
    // only by the image's onState callback.
    var isVisible by rememberSaveable { mutableStateOf(true) }

    // The caller's modifier goes first so that its weight still sizes the tile; clickable is
    // chained after it.
    Card(
        modifier = modifier
            .clickable { onClick() },
        shape = RoundedCornerShape(3.dp),
        elevation = 3.dp
    ) {
        // The thumbnail URL is cropped to fill the tile, so thumbnails of any aspect ratio cover
        // the card.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(item.thumbnailUrl)
                .crossfade(true)
                .build(),
            contentDescription = null,
            onState = { state ->
                isVisible = when (state) {
                    // Only Success removes the dimming. Empty, Loading and Error all keep the
                    // overlay, so a thumbnail that fails to load stays dimmed.
                    AsyncImagePainter.State.Empty,
                    is AsyncImagePainter.State.Error,
                    is AsyncImagePainter.State.Loading -> true

                    is AsyncImagePainter.State.Success -> false
                }
            },
            contentScale = ContentScale.Crop
        )

        // Overlay shown until the image has loaded
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
            )
        }

        // Icon overlay for video items
        if (item.type == MultimediaItem.MediaType.VIDEO) {
            // Icon size follows the tile size given by position and item count
            val height: Dp = when (index) {
                // The sizes follow the tile area. Index 0 is the large left tile and gets 46 dp.
                // Index 1 gets 46 dp when it has the whole right half (count 2) and 38 dp when it
                // shares it. Index 2 gets 38 dp when it spans the lower row (count 3) and 30 dp
                // beside the "All" tile.
                0 -> 46.dp
                1 -> {
                    if (count == 2)
                        46.dp
                    else
                        38.dp
                }

                2 -> {
                    if (count == 3)
                        38.dp
                    else
                        30.dp
                }


                else -> 30.dp
            }
            // The icon is drawn in a transparent full-size card over the image, so it does not
            // cover the thumbnail.
            Box(
                modifier = Modifier.fillMaxSize(),

                ) {
                Card(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center),
                    elevation = 0.dp,
                    shape = RoundedCornerShape(3.dp),
                    backgroundColor = Color.Transparent
                ) {
                    Icon(
                        painter = painterResource(id = DrawableIds.videoOverlayIcon),
                        tint = Color.Unspecified,
                        contentDescription = null,
                        modifier = Modifier
                            .wrapContentSize()
                            .size(height)
                    )
                }
            }

        }

        // Overlay on the last tile, which opens the full list
        if (index >= 3) {
            // This card takes its own clicks with the same onClick, so a tap on the dimmed "All"
            // layer still reaches onShowAllClick.
            Card(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { onClick() },
                elevation = 0.dp,
                shape = RoundedCornerShape(3.dp),
                backgroundColor = Color.Black.copy(alpha = 0.5f)
            ) {
                // The text fills the card and is centred horizontally, so the label sits at the
                // top middle of the tile.
                Text(
                    modifier = Modifier.fillMaxSize(),
                    text = "All",
                    color = Color.White,
                    style = MaterialTheme.typography.body1,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
