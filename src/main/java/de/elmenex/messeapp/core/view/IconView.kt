/*
 * Shows one icon from a drawable resource, a URL, a relative raster file loaded through Picasso or
 * a relative SVG file rendered with AndroidSVG, and falls back to placeholder text when it has
 * neither path nor resource. The init block reads the XML attributes, then inflateLayout builds
 * the children for the display mode, then updateContent picks between the placeholder and
 * loadImage. Each public setter changes iconPath, iconResId or placeHolderText and then calls
 * updateContent again. setDisplayMode also has to re-inflate first, because circle mode uses a
 * different layout from the other modes.
 */
package de.elmenex.messeapp.core.view

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.squareup.picasso.Picasso
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.res.StyleableIds
import text.StringUtils

@Suppress("MemberVisibilityCanBePrivate")
class IconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout (context, attrs, defStyleAttr) {

    /**
     * attrValue is the integer read from the displayMode attribute. Circle mode gets the circle
     * layout. Margin mode gets FIT_CENTER with 3 dp padding, and the other two modes get
     * CENTER_CROP with no padding.
     */
    enum class DisplayMode(private val attrValue: Int) {
        CIRCLE_AND_CENTER_CROP(0),
        MARGIN_AND_FIT_CENTER(1),
        NO_MARGIN_AND_CENTER_CROP(2),;

        companion object {
            /**
             * Does a linear search over the constants and returns the given default for any value
             * with no match. For example, 7 yields defaultDisplayMode.
             */
            fun fromAttrValue(attrValue: Int, defaultDisplayMode: DisplayMode): DisplayMode {
                for (display in DisplayMode.values()) {
                    if (display.attrValue == attrValue) {
                        return display
                    }
                }
                return defaultDisplayMode
            }
        }
    }

    companion object {
        private val TAG = "IconView"
    }

    private val urlPattern = Regex("^\\w*://.*")

    private var iconPath: String? = null
    /**
     * A non-zero resource id wins over iconPath in loadImage, so each setter resets the other
     * source.
     */
    @DrawableRes
    private var iconResId = 0
    private var placeHolderText: String? = null
    private var displayMode: DisplayMode = DisplayMode.CIRCLE_AND_CENTER_CROP
    private lateinit var placeHolderTextView: AppCompatTextView
    private lateinit var imageView: ImageView
    private var initialized = false

    /**
     * Every attribute must be read before recycle is called. After that, inflateLayout has to run
     * before updateContent, because updateContent uses the lateinit views it binds.
     */
    init {
        val tintTypeArray = context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.IconView,
            0,
            0
        )

        tintTypeArray.getString(StyleableIds.IconView_path)
            .also { iconPath = it }
        tintTypeArray.getResourceId(StyleableIds.IconView_resId, 0)
            .also { iconResId = it }
        // "#" is the placeholder whenever StringUtils.isEmpty accepts the attribute value.
        tintTypeArray.getString(StyleableIds.IconView_placeHolderText)
            .also { placeHolderText = if (StringUtils.isEmpty(it)) "#" else it }
        // If the attribute is absent the default is 1, which gives MARGIN_AND_FIT_CENTER, so the
        // CIRCLE field default is replaced here.
        tintTypeArray.getInt(StyleableIds.IconView_displayMode, 1)
            .also { displayMode = DisplayMode.fromAttrValue(it, DisplayMode.MARGIN_AND_FIT_CENTER) }
        tintTypeArray.recycle()

        inflateLayout()
        updateContent()
    }

    private fun inflateLayout() {
        // Clears the old children so that re-inflating in setDisplayMode does not stack two
        // layouts. findViewById then rebinds the lateinit fields to the new children.
        removeAllViews()
        when (displayMode) {
            DisplayMode.CIRCLE_AND_CENTER_CROP ->
                LayoutInflater.from(context).inflate(ResourceIdsPrimary.iconViewCircle, this, true)
            else ->
                LayoutInflater.from(context).inflate(ResourceIdsPrimary.iconViewDefault, this, true)
        }

        placeHolderTextView = findViewById(ResourceIds2.iconPlaceholderText)
        imageView = findViewById(ResourceIds2.iconImage)

        when (displayMode) {
            DisplayMode.MARGIN_AND_FIT_CENTER -> {
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                val margin = AppUtils.dpToPx(3f)
                imageView.setPadding(margin, margin, margin, margin)
            }
            else -> {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setPadding(0, 0, 0, 0)
            }
        }

        initialized = true
    }

    /**
     * Lädt SVG-Icon.
     *
     * @return true, wenn das Icon geladen wurde
     */
    private fun loadSvg(path: String): Boolean {
        try {
            // The path is appended to AppUtils.getFilesPath(), so it must be relative. The use
            // block closes the stream on both success and failure.
            FileInputStream(AppUtils.getFilesPath() + path).use { inputStream ->
                val svg = SVG.getFromInputStream(inputStream)
                val drawable = PictureDrawable(svg.renderToPicture())
                // Switches the view to a software layer before setting the picture drawable.
                // Nothing switches it back, so later images also draw in software.
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                imageView.setImageDrawable(drawable)
            }

        } catch (e: IOException) {
            // An I/O failure and a parse failure are handled the same way: log, show the
            // placeholder and return false. loadImage ignores the result.
            Log.w(TAG, "Laden des SVG-Icons fehlgeschlagen: $path");
            showPlaceHolder()
            return false

        } catch (e: SVGParseException) {
            Log.w(TAG, "Laden des SVG-Icons fehlgeschlagen: $path");
            showPlaceHolder()
            return false
        }

        return true
    }

    /**
     * Sources are tried in order: a resource id, then a URL, then a non-SVG relative file, then an
     * SVG. For example, "logo.svg" is rendered as an SVG, but "logo.SVG" goes to Picasso because
     * endsWith is case-sensitive. If the resource id is 0 and the path is blank, nothing is
     * loaded; updateContent guards against that case.
     */
    private fun loadImage(path: String?) {
        placeHolderTextView.hide()
        imageView.show()

        val picasso = Picasso.get()
        when {
            iconResId != 0 ->
                picasso.load(iconResId)
                    .into(imageView)

            path != null && path.isNotBlank() ->
                when {
                    urlPattern.containsMatchIn(path) ->
                        picasso.load(path)
                            .into(imageView)

                    !path.endsWith(".svg") ->
                        picasso.load(AppUtils.getFilesUrl() + path)
                            .into(imageView)

                    else -> {
                        // Cancels any pending Picasso request on this view so that an earlier load
                        // cannot finish later and replace the SVG.
                        picasso.cancelRequest(imageView)
                        loadSvg(path)
                    }
                }
        }
    }

    private fun showPlaceHolder() {
        imageView.hide()
        placeHolderTextView.show()
        // After setIcon sets placeHolderText to null, the placeholder shows no text.
        placeHolderTextView.text = placeHolderText
    }

    private fun updateContent() {
        // ohne Pfad und Ressource den Platzhalter zeigen, sonst das Bild laden
        if (iconPath.isNullOrBlank() && iconResId == 0) {
            showPlaceHolder()
        } else {
            loadImage(iconPath)
        }
    }

    fun setIconWithChar(path: String?, char: Char) {
        setIconWithPlaceHolder(path, char.toString())
    }

    /**
     * Clears the resource id so that the path is used. The placeholder is upper-cased with the
     * default locale, so "ab" becomes "AB". The image is made invisible first; loadImage shows it
     * again and showPlaceHolder keeps it hidden.
     */
    fun setIconWithPlaceHolder(path: String?, placeHolderText: String) {
        iconResId = 0
        iconPath = path
        this.placeHolderText = placeHolderText.uppercase(Locale.getDefault())
        imageView.makeInvisible()
        updateContent()
    }

    /**
     * In circle mode the card radius is set to half the width in the layout params before
     * measuring, which makes a square card round. For example, a width of 96 px gives a radius of
     * 48.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (displayMode == DisplayMode.CIRCLE_AND_CENTER_CROP) {
            val params = layoutParams
            if (params != null) {
                findViewById<CardView>(ResourceIds2.iconCard)
                    .radius = (params.width / 2f)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Re-inflating swaps in the layout and scale settings for the new mode, and updateContent then
     * loads the current icon into the new image view.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        this.displayMode = displayMode
        inflateLayout()
        updateContent()
    }

    /**
     * The resource takes priority over any path. Because placeHolderText becomes null, a resId of
     * 0 shows an empty placeholder.
     */
    fun setIcon(@DrawableRes resId: Int) {
        iconPath = null
        iconResId = resId
        placeHolderText = null

        updateContent()
    }
}
