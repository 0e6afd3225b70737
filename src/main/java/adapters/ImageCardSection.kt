/*
 * Builds a carousel section of image cards plus a placeholder cell. Every card gets the
 * section-wide image and background color, if set, before the subclass binds its item.
 * createItemHolder maps view types 1 and 1337 to the two holder kinds, and bindItem dispatches on
 * the holder's class. Card width is derived once from the screen width minus the start padding
 * recorded in bindHolder.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.ImageBackgroundBinding
import app.binding.ImageLabelBinding
import app.sections4.BlockData
import de.elmenex.messeapp.core.tools.AppUtils
import kotlin.math.roundToInt

abstract class ImageCardSection<T>(
    id: String?,
    viewType: Int,
    private val imageResId: Int?,
    private val backgroundColor: Int?,
    data: BlockData
) : CarouselSection<T, ImageCardSection<T>.BaseHolder>(id, viewType, data) {

    private var startPadding = 0
    private val ready: Boolean = true
    override fun bindHolder(holder: CarouselHolder) {
        super.bindHolder(holder)
        // computedWidth reads this value only once, so bindHolder must run before the first
        // ImageHolder is constructed, or a padding of 0 is used.
        startPadding = holder.recyclerView.paddingStart
    }

    override fun bindItem(viewHolder: BaseHolder, item: T) {
        if (viewHolder is ImageHolder) {
            val binding = viewHolder.binding
            // The section-wide image and color are set first, so the subclass overload called
            // below can replace them for a single item.
            if (imageResId != null) {
                binding.image.setImageResource(imageResId)
            }
            if (backgroundColor != null) {
                binding.background.setBackgroundColor(backgroundColor)
            }
            // viewHolder is smart-cast to ImageHolder, so this call resolves to the abstract
            // overload and does not recurse.
            bindItem(viewHolder, item)
        } else if (viewHolder is ContentHolder) {
            bindPlaceholder(viewHolder)
        }
    }

    abstract fun bindItem(viewHolder: ImageHolder, item: T)
    abstract fun bindPlaceholder(viewHolder: ContentHolder)
    override fun createItemHolder(view: View, viewType: Int): BaseHolder {
        val inflater = LayoutInflater.from(view.context)
        // 1 is a regular item cell, 1337 the content cell
        return when (viewType) {
            1 -> {
                val binding: ImageBackgroundBinding = ImageBackgroundBinding.inflate(inflater)
                ImageHolder(binding)
            }
            1337 -> {
                val binding: ImageLabelBinding = ImageLabelBinding.inflate(inflater)
                ContentHolder(binding)
            }
            else -> {
                throw IllegalStateException("Invalid viewType: $viewType")
            }
        }
    }

    abstract inner class BaseHolder internal constructor(view: View) : ItemHolder<T,BaseHolder>(view)

    inner class ImageHolder(val binding: ImageBackgroundBinding) : BaseHolder(binding.root) {
        init {
            val container = binding.container
            // The container must sit in a FrameLayout, or this cast throws. Reassigning
            // layoutParams applies the margins and width.
            val params: FrameLayout.LayoutParams = container.layoutParams as FrameLayout.LayoutParams
            params.marginStart = SMALL_SPACING
            params.marginEnd = SMALL_SPACING
            params.width = measureWidth()
            container.layoutParams = params
        }
    }

    /**
     * Example with a 1080 px screen, no padding, MAX_CARD_WIDTH 735 and SMALL_SPACING 21: columns
     * = 1080 / 777 ≈ 1.39, which rounds to 1. Then 1080 / 1.25 = 864, minus 42 gives 822. One card
     * plus a quarter of the next is visible.
     */
    private val computedWidth: Int by lazy {
        val screenWidth: Int = AppUtils.getScreenWidth() - startPadding
        val columns: Float = screenWidth.toFloat() / (MAX_CARD_WIDTH + SMALL_SPACING * 2)
        (screenWidth / (columns.roundToInt() + 0.25)).toInt() - SMALL_SPACING * 2
    }


    private fun measureWidth(): Int {
        return computedWidth
    }

    inner class ContentHolder(val binding: ImageLabelBinding) : BaseHolder(binding.root)
    companion object {
        val SMALL_SPACING: Int = AppUtils.dpToPx(8f)
        val MAX_CARD_WIDTH: Int = AppUtils.dpToPx(280f)
    }

}
