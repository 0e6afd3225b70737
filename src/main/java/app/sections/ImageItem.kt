/*
 * Shows a header section with an optional image, title and subtitle taken from HeaderData.
 * ImageViewHolder records the layout's original spacer height, image margins and maximum height
 * when it is created. bindHolder either overrides those values for full-width mode or writes them
 * back, so a holder can be rebound with a different mode. The image is loaded with Picasso and can
 * be cropped to a circle.
 */
package app.sections

import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import adapters.MarginAdapter
import adapters.SectionViewHolder
import app.extensions.hide
import app.extensions.isNotNullOrBlank
import app.extensions.setTextOrHide
import app.extensions.show
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.sections4.HeaderBlock.HeaderData
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.CircleTransform

class ImageItem internal constructor(
    id: String? = null,
    private val data: HeaderData,
) : MarginAdapter<ImageItem.ImageViewHolder>(id) {

    @LayoutRes
    override fun getViewType() = ResourceIds2.sectionImageHeader

    override fun isVisible() = true

    @CallSuper
    override fun bindHolder(holder: ImageViewHolder) {
        // Full width drops the top spacer and the side margins and caps the image at half the
        // screen height, e.g. 1000 px for a 2000 px screen.
        if (data.iconMode == ImageShape.FULL_WIDTH) {
            holder.spacer.layoutParams.height = 0
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).run {
                marginStart = 0
                marginEnd = 0
            }
            holder.imageView.maxHeight = AppUtils.getScreenHeight() / 2
        } else {
            holder.spacer.layoutParams.height = holder.defaultSpacerHeight
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).run {
                marginStart = holder.defaultMarginStart
                marginEnd = holder.defaultMarginEnd
            }
            holder.imageView.maxHeight = holder.defaultMaxHeight
        }

        holder.titleView.setTextOrHide(data.title)
        holder.subtitleView.setTextOrHide(data.subtitle)

        // A null or blank URL hides the image view instead of loading anything.
        if (data.iconUrl.isNotNullOrBlank()) {
            val request = Picasso.get().load(data.iconUrl)
            when (data.iconMode) {
                ImageShape.ROUND -> request.transform(CircleTransform())
                else -> {}
            }
            request.into(holder.imageView)
            holder.imageView.show()
        } else {
            holder.imageView.hide()
        }

        // Clearing the listener when none is given keeps a reused holder from firing an earlier
        // section's click.
        if (data.onClickListener != null) { holder.view.setOnClickListener(data.onClickListener) } else { holder.view.setOnClickListener(null) }
    }

    override fun createHolder(view: View) = ImageViewHolder(view)

    class ImageViewHolder(view: View) : SectionViewHolder(view) {
        val titleView: TextView = view.findViewById(ResourceIdsPrimary.headerTitle)
        val subtitleView: TextView = view.findViewById(ResourceIdsPrimary.headerSubtitle)
        val imageView: ImageView = view.findViewById(ResourceIdsPrimary.headerImage)
        val spacer: Space = view.findViewById(ResourceIdsPrimary.headerSpace)
        // These defaults are read from the freshly inflated layout before any bind changes them,
        // and are what the non-full-width branch restores.
        val defaultSpacerHeight: Int = spacer.layoutParams.height
        val defaultMarginStart: Int = (imageView.layoutParams as ConstraintLayout.LayoutParams).marginStart
        val defaultMarginEnd: Int = (imageView.layoutParams as ConstraintLayout.LayoutParams).marginEnd
        val defaultMaxHeight: Int = imageView.maxHeight
    }

    /**
     * Only ROUND and FULL_WIDTH change binding; DEFAULT takes the plain path.
     */
    enum class ImageShape {
        DEFAULT,
        ROUND,
        FULL_WIDTH,
    }

    companion object Factory
}
