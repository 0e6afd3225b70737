/*
 * Shows a sideways-scrolling row of badges, each a bordered card with an optional 14dp icon and an
 * optional label. DetailSectionBadgesContent passes each badge to BadgeItem, which picks how to
 * load the icon from the file extension. SVG files are read and rendered during composition
 * through loadSvgDrawable and shown in an ImageView. Other files are loaded asynchronously by
 * Coil. Both branches append the badge's icon path to AppUtils.getFilesPath(), and each branch
 * decides on its own whether to add the 4dp gap after the icon.
 */
package app.sections4

import android.graphics.drawable.PictureDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import category.Badge
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.caverock.androidsvg.SVG
import de.elmenex.messeapp.core.tools.AppUtils
import java.io.FileInputStream

@Composable
fun DetailSectionBadgesContent(badges : List<Badge>?) {
    when {
        // A null or empty list emits nothing, so the section takes no space at all.
        badges == null || badges.isEmpty() -> {
            return
        }
        else -> {
            Column(
                modifier = Modifier.wrapContentWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The 3dp leading and 15dp trailing spacers are list items, so they scroll with
                // the badges rather than padding the row's bounds.
                LazyRow {
                    item {
                        Spacer(Modifier.width(3.dp))
                    }
                    items(badges) { badge ->
                        BadgeItem(badge)
                    }
                    item {
                        Spacer(Modifier.width(15.dp))
                    }
                }
            }
        }
    }
}



@Composable
private fun BadgeItem(badge: Badge)
{
    // The border uses fontColor while the label uses labelColor, so the two can differ; each value
    // goes straight into Color(...).
    val borderStroke = BorderStroke(1.dp, Color(badge.fontColor))
    val shapePadding = RoundedCornerShape(4.dp)
    Card(
        modifier = Modifier.padding(end = 6.dp),
        shape = shapePadding,
        backgroundColor = Color(badge.backgroundColor),
        border = borderStroke,
        elevation = 0.dp
    )
    {
        Row(
            modifier = Modifier.padding(8.dp,2.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val iconPath = badge.icon?.path
            if (iconPath != null) {
                // The extension check is case-sensitive, so a path ending in ".SVG" goes to the
                // Coil branch instead.
                if(iconPath.endsWith(".svg"))
                {
                    // This value is in dp and is converted to pixels below, because the
                    // ImageView's layout params take pixel sizes.
                    val SVG_ICON_SIZE = (14f)
                    val drawable = loadSvgDrawable(badge.icon?.path?:"")
                    // The factory runs once to create the ImageView, while update runs again on
                    // recomposition and applies the latest drawable. The software layer makes the
                    // view draw the Picture on a software canvas.
                    AndroidView(
                        factory = {
                            ImageView(it).apply {
                                val imgSize = AppUtils.dpToPx(SVG_ICON_SIZE).toInt()
                                layoutParams = ViewGroup.LayoutParams(
                                    imgSize,
                                    imgSize
                                )
                            }
                        },
                        update = {
                            it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                            it.setImageDrawable(drawable)
                            it.visibility = View.VISIBLE
                        }
                    )
                    if(drawable.isVisible) {
                        Spacer(Modifier.width(4.dp))
                    }
                }
                else {
                    // This is plain string concatenation, so iconPath must supply any separator
                    // that the files path lacks.
                    val filePath = AppUtils.getFilesPath() + iconPath
                    val request = ImageRequest.Builder(context = LocalContext.current).data(filePath)
                        .build()
                    // Only reserve space after the icon once it has loaded
                    var iconLoaded by remember { mutableStateOf(false) }
                    // onError resets the flag, so a failed load removes the gap that an earlier
                    // success had added.
                    AsyncImage(
                        model = request,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        onSuccess = {
                            iconLoaded = true
                        },
                        onError = {
                            iconLoaded = false
                        },
                        contentScale = ContentScale.Inside
                    )
                    if(iconLoaded) {
                        Spacer(Modifier.width(4.dp))
                    }
                }
            }
            val text = badge.label
            // A null or empty label adds no text, so a badge with neither an icon nor a label
            // shows as an empty padded card.
            if (!text.isNullOrEmpty()) {
                Text(
                    text = text,
                    color = Color(badge.labelColor),
                    style = TextStyle(fontSize = 14.sp)
                )
            }
        }
    }

}

@Composable
private fun loadSvgDrawable(svgFilePath: String) : PictureDrawable
{
    // The state starts as an empty PictureDrawable(null) and survives recompositions through
    // remember. If a read fails, the last successfully rendered drawable is returned, or the empty
    // one if no read has succeeded yet. The file read is outside remember, so it runs on every
    // recomposition.
    var svgDrawableState by remember { mutableStateOf(PictureDrawable(null)) }
    try {
        Log.d("DetailSectionBadgesContent","SVG file path: " + svgFilePath)
        // Read the SVG file
        val svgInputStream = FileInputStream(AppUtils.getFilesPath() + svgFilePath)
        // Create an SVG object from the SVG file
        val svg = SVG.getFromInputStream(svgInputStream)
        // Render the SVG to a Picture
        val picture = svg.renderToPicture()
        // Create a PictureDrawable from the Picture
        val svgDrawable = PictureDrawable(picture)

        // Keep the drawable in the remembered state
        svgDrawableState = svgDrawable
    } catch (io: Exception) {
        // Any exception, such as a missing file or an SVG parse error, is logged and swallowed, so
        // the caller always receives a drawable.
        Log.e("DetailSectionBadgesContent","Error reading file $svgFilePath",io)
    }
    return svgDrawableState
}
