package app.icon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.config.ScreenHost
import app.data.realm.FileStore
import app.res.DrawableIds
import de.elmenex.messeapp.core.tools.AppUtils
import java.io.FileInputStream
import javax.inject.Inject
import javax.inject.Singleton
import svgparser.SvgMode
import svgparser.SvgParser

/**
 * Loads icons (from the file system or assets)
 *
 * Icon files will be searched either under the app's file directory or in the app's assets.
 */
@Singleton
class IconProvider @Inject constructor(
        private val contextProvider: ScreenHost
) {

    /**
     * Get icon for the specified icon id, optionally tinted and with the specified size.
     * Returns null if no icon could be loaded.
     */
    fun loadIcon(path: String?, tintColor: String? = null, viewSize: ImageViewSize? = null): Drawable? {
        val context = contextProvider.context
        // Icons listed in the "originalIcons" preference keep their own colours, so the tint is
        // dropped for them.
        return findIcon(
                context = context,
                path = path,
                color = if (isOriginalIcon(path)) null else tintColor,
                viewSize = viewSize
        )
    }

    /**
     * Never returns null: the icon definitions are tried first, then the bundled drawable.
     */
    private fun defaultIcon(tintColor: String?, viewSize: ImageViewSize?, filled: Boolean): Drawable {
        val context = contextProvider.context
        // try the generic icon from the icon definitions first
        findIcon(
                context = context,
                path = if (filled) "generic_filled" else "generic",
                color = tintColor,
                viewSize = viewSize
        )?.let {
            return it
        }
        // display a bundled drawable as a fallback
        return genericIcon(
                context = context,
                tintColor = tintColor,
                filled = filled
        )
    }

    private fun genericIcon(context: Context, tintColor: String?, filled: Boolean): Drawable {
        val id = if (filled) DrawableIds.icGenericFilled else DrawableIds.icGeneric
        // mutate() keeps the tint from changing other users of the same resource drawable; the !!
        // throws if the resource cannot be loaded.
        return ResourcesCompat.getDrawable(context.resources, id, null)?.mutate().also { drawable ->
            tintColor?.let { DrawableCompat.setTint(drawable!!, Color.parseColor(it)) }
        }!!
    }

    /**
     * Get icon directly from the specified path, without looking up the icon id.
     */
    fun loadPictureDrawable(path: String?, tintColor: String? = null, viewSize: ImageViewSize? = null): Drawable? {
        val context = contextProvider.context
        return loadPicture(context, path, tintColor, viewSize)
    }


    /**
     * Get a new bitmap for the given path and color.
     */
    fun loadIconBitmap(path: String?, tintColor: String?, viewSize: ImageViewSize?): Bitmap? {
        val drawable = loadPictureDrawable(path, tintColor, viewSize)
        return drawable?.let { toBitmap(it) }
    }

    private fun findIcon(context: Context, path: String?, color: String?, viewSize: ImageViewSize?): Drawable? {
        if (path == null) return null
        // The path is a key into the icon definitions; an unknown key gives a null file path.
        val iconPath = findIconPath(path)
        return loadPicture(context = context, path = iconPath, color = color, viewSize = viewSize)
    }

    /**
     * A new FileStore is opened for each lookup, and use closes it even if the lookup throws.
     */
    private fun findIconPath(path: String): String? =
            FileStore.newBuilder().build().use { fileStore ->
                fileStore.findFile(path)?.path
            }

    private fun loadPicture(context: Context, path: String?, color: String?, viewSize: ImageViewSize?): Drawable? {
        // A path is read from the app's files directory. A missing file throws and ends in null
        // here; only a null path or a null parse result reaches the asset lookup.
        try {
            val svg = (
                    path?.let { SvgParser.parse(FileInputStream(AppUtils.getFilesPath() + it), color) }
                            ?: SvgParser.parseAsset(context.assets, path, color)
                    ) ?: return null

            svg.setMode(SvgMode.DEFAULT)

            // Check if view size is available and get picture with specified size
            val picture = viewSize?.let { svg.renderScaledPicture(it.width, it.height) } ?: svg.renderPicture()

            return PictureDrawable(picture)
        } catch (e: Exception) {
            Log.e("IconProvider", "error while loading icon '$path'", e)
        }

        return null
    }

    /**
     * originalIcon is true, when the icon should NOT be tinted.
     */
    private fun isOriginalIcon(path: String?): Boolean {
        // getStringSet may return null, which counts as "no original icons".
        val originalIcons = AppUtils.getPreferences().getStringSet("originalIcons", emptySet())
        return originalIcons?.contains(path) ?: false
    }

    private fun toBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable's own bitmap is returned as it is rather than drawn into a new one.
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }

        // Drawables without a size, such as colour drawables reporting -1, get a 1x1 bitmap
        // instead of failing in createBitmap.
        val bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        } else {
            // Single color bitmap will be created of 1x1 pixel
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(bitmap)
        // Bounds must be set before drawing, otherwise the drawable draws into an empty area.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Get icon or default icon.
     *
     * @param path path of the icon (listed in icon definitions)
     */
    fun loadIconOrDefault(path: String?, tintColor: String? = null, viewSize: ImageViewSize? = null): Drawable {
        val icon = loadIcon(path, tintColor, viewSize)
        if (icon == null) {
            Log.w("IconProvider", "no icon found for id '$path', return default")
        }
        // The fallback matches the requested style: "map_filled" gives "generic_filled", a null
        // path gives "generic".
        return icon ?: defaultIcon(
                tintColor = tintColor,
                viewSize = viewSize,
                filled = path?.endsWith("_filled") ?: false
        )
    }

    /**
     * May return null, unlike getDrawable.
     */
    fun getIcon(path: String?, tintColor: String?) = loadIcon(path, tintColor)

    fun getDrawable(path: String?, tintColor: String?) = loadIconOrDefault(path, tintColor)

    companion object
}
