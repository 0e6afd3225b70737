@file:JvmName("ViewUtilsKt")

package app.extensions

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PictureDrawable
import android.graphics.drawable.VectorDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import app.binding.EmptyIndicatorBinding
import app.data.realm.FileEntry
import app.layout.ItemPair
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.res.ColorIds
import app.res.ResourceIdsPrimary
import de.elmenex.messeapp.core.tools.AppUtils
import java.io.FileInputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

fun ViewGroup.findTextViews(recursive: Boolean): List<TextView> {
    val views = mutableListOf<TextView>()
    // TextViews are collected depth-first in child order. Without recursion, only direct children
    // are returned.
    for (i in 0 until childCount) {
        getChildAt(i).let { child ->
            when (child) {
                is TextView -> views.add(child)
                is ViewGroup -> if (recursive) {
                    views.addAll(child.findTextViews(true))
                }
            }
        }
    }
    return views
}

fun Toolbar.tintNavigationIcon(color: Int) {
    navigationIcon?.let {
        if (it is DrawerArrowDrawable) {
            it.color = color
        } else if (it is VectorDrawable || it is VectorDrawableCompat) {
            // The icon is copied and mutated before tinting, so other drawables sharing its
            // constant state keep their color. Icons of other types are left untouched.
            it.constantState?.newDrawable()?.mutate()?.let { newDrawable ->
                DrawableCompat.setTint(newDrawable, color)
                navigationIcon = newDrawable
            }
        }
    }
}

/**
 * Shows this view by changing its visibility to [View.VISIBLE]
 */
fun View.show() {
    visibility = View.VISIBLE
}

@JvmName("showView")
fun show(view: View) = view.show()

fun ViewGroup.addPlaceholderView(placeHolder: ItemPair.Item): View {
    // Inflated without attaching, so the root is added exactly once below.
    val binding = EmptyIndicatorBinding.inflate(getLayoutInflater(), this, false)
    // Title and subtitle are shown only when not blank.
    placeHolder.title?.let { title ->
        if (title.isNotNullOrBlank()) {
            binding.emptyIndicatorTitle.setText(title)
            binding.emptyIndicatorTitle.show()
        }
    }
    placeHolder.subtitle?.let { subtitle ->
        if (subtitle.isNotNullOrBlank()) {
            binding.emptyIndicatorSubtitle.setText(subtitle)
            binding.emptyIndicatorSubtitle.show()
        }
    }
    binding.emptyIndicatorSubtitle.text = placeHolder.subtitle
    // Icon resource ids of 0 or below are treated as "no icon".
    placeHolder.iconRes.takeIf { it > 0 }?.let {
        binding.emptyIndicatorIcon.setImageResource(it)
        binding.emptyIndicatorIcon.show()
    }
    binding.root.show()
    addView(binding.root)
    return binding.root
}


fun ViewGroup.addInflatedView(withBackground: Boolean): View {
    val view = getLayoutInflater().inflate(ResourceIdsPrimary.overlayLayout, this, false)
    if (withBackground) {
        view.setBackgroundColor(Color.WHITE)
    }
    view.show()
    addView(view)
    return view
}

suspend fun ImageView.loadImageSuspend(url: String?, fallbackRes: Int?, placeholderRes: Int?): Result<UiError, Unit> {
    // Never throws for a failed load; both Picasso outcomes resume the continuation with a Result.
    return suspendCancellableCoroutine { cont ->
        loadImageWithCallback(url, fallbackRes, placeholderRes, object : Callback {
            override fun onSuccess() {
                cont.resume(success(Unit))
            }

            override fun onError(e: Exception) {
                cont.resume(failure(UiError.ErrorMessage("message")))
            }
        })
    }
}

/**
 * Captures clicks on ${*} placeholders inside a TextView
 */
fun TextView.setClickablePlaceholders(
    placeholder: String,
    underline: Boolean = true,
    color: Int = resources.getColor(ColorIds.linkColor),
    linkTypeface: Typeface = Typeface.DEFAULT,
    listener: (String) -> Unit
) {
    // The placeholder text is put into the pattern as is, so "${link:here}" with placeholder
    // "link" yields group 1 = "here".
    val regex = """\$\{$placeholder:(.*?)\}""".toRegex()
    val input = text.toString()
    regex.find(input)?.let { matchResult ->
        val content = matchResult.groupValues[1]
        val builder = SpannableStringBuilder()
        // Splitting on n matches gives n+1 parts, so a span goes between each pair. "Tap
        // ${link:here} now" becomes "Tap ", " now", shown as "Tap here now" with "here" clickable.
        val parts = input.split(regex)
        for ((index, part) in parts.withIndex()) {
            builder.append(part)
            if (index != parts.lastIndex) {
                val beforeLength = builder.length
                builder.append(content)
                val spannable = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener.invoke(content)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = underline
                        ds.color = color
                        ds.typeface = linkTypeface
                    }
                }
                builder.setSpan(spannable, beforeLength, builder.length, 0)
            }
        }
        // ClickableSpan only receives clicks when the TextView has a LinkMovementMethod.
        movementMethod = LinkMovementMethod.getInstance()
        setText(builder, TextView.BufferType.SPANNABLE)
    }
}

/**
 * A color should be considered "dark" when its luminance is below 0.5.
 *
 * See also: [calculateLuminance()][ColorUtils.calculateLuminance]
 */
fun isDarkColor(@ColorInt color: Int): Boolean {
    // Luminance runs from 0 to 1; pure red is about 0.21 and counts as dark.
    return ColorUtils.calculateLuminance(color) < 0.5
}

/**
 * A color should be considered "light" when its luminance is equal to or above 0.5.
 *
 * See also: [calculateLuminance()][ColorUtils.calculateLuminance]
 */
fun isLightColor(@ColorInt color: Int): Boolean {
    return !isDarkColor(color)
}

fun Toolbar.getToolbarElevation(): Float {
    // Assumes the Toolbar sits directly inside a view whose parent is an AppBarLayout; otherwise
    // this reports 0.
    return (parent.parent as? AppBarLayout)?.elevation ?: 0f
}

fun View.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

/**
 * Hides this view by changing its visibility to [View.GONE]
 */
fun View.hide() {
    visibility = View.GONE
}

@JvmName("hideView")
fun hide(view: View) = view.hide()

/**
 * Hides this view by changing its visibility to [View.INVISIBLE]
 */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Has contrast, when one is dark and the second is light.
 */
fun hasContrast(@ColorInt colorA: Int, @ColorInt colorB: Int): Boolean {
    // isLightColor is the negation of isDarkColor, so this is true exactly when one color is dark
    // and the other light. For example, black (luminance 0) and white (luminance 1) give true.
    return isDarkColor(colorA) && isLightColor(colorB) || isLightColor(colorA) && isDarkColor(colorB)
}

/**
 * Returns true if this activity layout is currently in landscape orientation
 */
fun Activity.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * Loads an image from url with optional fallback resource.
 */
fun ImageView.loadImage(url: String?, fallbackRes: Int?) {
    loadImageWithCallback(url, fallbackRes, null, Callback.EmptyCallback())
}

/**
 * Loads an image from url with optional fallback resource.
 */
fun ImageView.loadImageWithCallback(url: String?, fallbackRes: Int? = null, placeholderRes: Int? = null, callback: Callback = Callback.EmptyCallback()) {
    when {
        url.isNullOrBlank() -> {
            when (fallbackRes) {
                null -> setImageDrawable(null)
                else -> setImageResource(fallbackRes)
            }
            // onError is reported for a blank URL even when a fallback image is shown.
            callback.onError(IllegalArgumentException("no image url"))
        }
        else -> {
            val picasso = Picasso.get()
            when {
                "^\\w*://.*".toRegex().containsMatchIn(url) || !url.endsWith(".svg") ->  {
                    picasso.load(if ("^\\w*://.*".toRegex().containsMatchIn(url)) url else AppUtils.getFilesUrl() + url).apply {
                        placeholderRes?.let { placeholder(it) }
                        fallbackRes?.let { error(it) }
                    }.into(this, callback)
                }
                loadSvg(url) -> Unit
                else -> {
                    // Reached only when the SVG could not be read or parsed. The fallback resource
                    // is shown if one is given, otherwise the image is cleared.
                    picasso.resolveRequest(fallbackRes)?.into(this) ?: setImageDrawable(null)
                    callback.onError(IllegalStateException("unreadable svg: $url"))
                }
            }
        }
    }
}

/**
 * set local image preview from shared path
 */
fun ImageView.showLocalFile(localFile: FileEntry) {
    localFile.path?.let {
        if (it.endsWith(".svg")) {
            loadSvg(it)
        } else {
            Picasso.get().load(AppUtils.getFilesUrl() + it).into(this)
        }
    }
}

/**
 * Load an SVG from the filesPath. Return true on success (or false on failure).
 */
fun ImageView.loadSvg(path: String?): Boolean {
    // Returns false only for an IOException or an SVGParseException; the stream is closed by use() in every
    // case.
    try {
        FileInputStream(AppUtils.getFilesPath() + path).apply {
            use {
                val svg = SVG.getFromInputStream(it)
                val drawable = PictureDrawable(svg.renderToPicture())
                // A PictureDrawable is drawn here on a software layer rather than through hardware
                // rendering.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                setImageDrawable(drawable)
            }
        }
    } catch (e: IOException) {
        Log.e("ImageView", "error reading svg file '$path'", e)
        return false
    } catch (e: SVGParseException) {
        Log.e("ImageView", "error parsing svg file '$path'", e)
        return false
    }
    return true
}

private fun Picasso.resolveRequest(resId: Int?): RequestCreator? {
    return resId?.let { load(it) }
}

/**
 * Sets the elevation of the AppBarLayout enclosing this toolbar
 */
fun Toolbar.setToolbarElevation(elevation: Float) {
    (parent.parent as? AppBarLayout)?.let { parent ->
        val stateList = StateListAnimator().apply {
            // use the same elevation for for all states
            addState(
                intArrayOf(),
                ObjectAnimator.ofFloat(parent, "elevation", elevation)
            )
        }
        // An empty state set matches every state, so this animator holds the elevation fixed where
        // the previous animator could change it.
        parent.stateListAnimator = stateList
        // The animator runs only on state changes, so the elevation is also set directly to apply
        // it now.
        parent.elevation = elevation
    }
}


/**
 * Sets the color for the actionbar
 * @param color The color to set the actionbar to
 */
fun ActionBar.setActionBarColor(color: Int) {
    setBackgroundDrawable(ColorDrawable(color))

    // toggle the title display off and on again
    setDisplayShowTitleEnabled(false)
    setDisplayShowTitleEnabled(true)
}

/**
 * Conditionally either sets the image resource of the [ImageView] to [resId] and shows it or hides the [ImageView]
 */
fun ImageView.setImageResourceOrHide(resId: Int?) {
    when (resId) {
        null -> hide()
        else -> {
            show()
            setImageResource(resId)
        }
    }
}

/**
 * Conditionally either sets the text of the [TextView] to [text] and shows it or hides the [TextView]
 */
fun TextView.setTextOrHide(text: CharSequence?) {
    // Text is set even when hiding, so old text never stays behind a hidden view.
    setText(text)
    when {
        text.isNullOrBlank() -> hide()
        else -> show()
    }
}

/**
 * Sets text to an underlined text
 * @param text Text to underline
 */
fun TextView.setUnderlinedText(text: String) {
    val spannableString = SpannableString(text)
    spannableString.setSpan(
            UnderlineSpan(), // span to add
            0, // start
            spannableString.length, // end
            0 // flags (0=default)
    )
    setText(spannableString)
}

/**
 * Shows a [Snackbar]
 *
 * @param message Message to show in the [Snackbar]
 * @param actionMessageRes Resource identifier of message to show in the action button, or `null` for no action button
 * @param duration Duration for which the [Snackbar] should be displayed
 * @param action Callback to invoke if the action button is pressed
 */
fun View.showSnackbar(@StringRes message: Int, @StringRes actionMessageRes: Int?, duration: Int, action: () -> Unit) {
    Snackbar.make(this, message, duration).apply {
        actionMessageRes?.let { setAction(this@showSnackbar.context.getString(it)) { action() } }
        // The action text color is set even when no action button is added.
        setActionTextColor(ContextCompat.getColor(context, ColorIds.snackbarActionColor))
    }.show()
}

// Call forms with the receiver as first argument, as some callers use them.

@JvmName("makeViewInvisible")
fun makeInvisible(view: View) = view.makeInvisible()

@JvmName("getViewLayoutInflater")
fun getLayoutInflater(view: View): LayoutInflater = view.getLayoutInflater()

@JvmName("setTextOfViewOrHide")
fun setTextOrHide(view: TextView, text: CharSequence?) = view.setTextOrHide(text)

@JvmName("setImageResourceOfViewOrHide")
fun setImageResourceOrHide(view: ImageView, resId: Int?) = view.setImageResourceOrHide(resId)

@JvmName("loadImageInto")
fun loadImage(view: ImageView, url: String?, fallbackRes: Int?) = view.loadImage(url, fallbackRes)

@JvmName("findTextViewsIn")
fun findTextViews(viewGroup: ViewGroup, recursive: Boolean): List<TextView> = viewGroup.findTextViews(recursive)

@JvmName("getElevationOfToolbar")
fun getToolbarElevation(toolbar: Toolbar): Float = toolbar.getToolbarElevation()

@JvmName("setElevationOfToolbar")
fun setToolbarElevation(toolbar: Toolbar, elevation: Float) = toolbar.setToolbarElevation(elevation)
