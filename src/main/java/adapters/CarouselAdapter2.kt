/*
 * Lays out a horizontal carousel section with two item kinds. createItemHolder picks a framed item
 * or an image-label card by view type, and bindItem sends each to the subclass's bindFrameHolder
 * or bindCardHolder. Framed items get an optional background color and a pixel width that is
 * computed once, lazily, from the screen width minus the recycler's start padding. That padding is
 * recorded in bindHolder, so it only counts if bindHolder runs before the first FrameHolder is
 * built.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.FrameItemBinding
import app.binding.ImageLabelBinding
import app.sections4.BlockData
import de.elmenex.messeapp.core.tools.AppUtils
import kotlin.math.ceil
import kotlin.math.roundToInt

abstract class CarouselAdapter2<T : Any>(id: String?, visibleCount: Int, backgroundColor: Int?, data: BlockData) : CarouselSection<T, CarouselAdapter2<T>.BaseHolder>(id, visibleCount, data) {

	companion object {
		internal val SPACING = AppUtils.dpToPx(8f)
		internal val TARGET_WIDTH = AppUtils.dpToPx(250f)
	}

	private val backgroundColor: Int? = backgroundColor
	private val enabled = true
	// item width so that the visible columns plus a peek of the next one fill the screen
	private val columnCountLazy: Lazy<Int> = lazy {
		val screenWidth = AppUtils.getScreenWidth() - paddingStart
		// Example with SPACING 8 and TARGET_WIDTH 250 px on a 1080 px width. Each slot is 266,
		// 1080/266 rounds to 4, and adding 0.75 gives 4.75 items, so ceil(1080/4.75) is 228 per
		// slot.
		val columns = ceil(screenWidth.toDouble() / (TARGET_WIDTH + SPACING * 2).let { (screenWidth.toFloat() / it).roundToInt() + 0.75 })
		// The margins on both sides are subtracted, so 228 becomes an item width of 212 px. The
		// result is a width in pixels, not a count.
		columns.toInt() - SPACING * 2
	}
	private var paddingStart = 0

	private val columnCount: Int
		get() = columnCountLazy.value

	override fun bindHolder(holder: CarouselHolder) {
		super.bindHolder(holder)
		// Once the lazy width has been computed, later padding changes are ignored.
		paddingStart = holder.recyclerView.paddingStart
	}

	override fun bindItem(viewHolder: BaseHolder, item: T) {
		if (viewHolder is FrameHolder) {
			backgroundColor?.let {
				viewHolder.binding.background.setBackgroundColor(it)
			}
			bindFrameHolder(viewHolder, item)
		} else if (viewHolder is ConstraintHolder) {
			bindCardHolder(viewHolder)
		}
	}
	abstract fun bindFrameHolder(viewHolder: FrameHolder, item: T)
	abstract fun bindCardHolder(viewHolder: ConstraintHolder)

	override fun createItemHolder(view: View, viewType: Int): BaseHolder = LayoutInflater.from(view.context).let {
		// Any view type other than 1337 or 1 throws IllegalStateException.
		when (viewType) {
			1337 -> ConstraintHolder(ImageLabelBinding.inflate(it))
			1 -> FrameHolder(FrameItemBinding.inflate(it))
			else -> error("Invalid viewType: $viewType")
		}
	}

	abstract inner class BaseHolder(view: View) : ItemHolder<T, BaseHolder>(view)
	inner class FrameHolder(val binding: FrameItemBinding) : BaseHolder(binding.root) {
		init {
			// The cast requires the container's parent to give it FrameLayout params, or
			// construction throws ClassCastException.
			val params = binding.container.let {
				it.layoutParams as FrameLayout.LayoutParams
			}
			params.setMarginStart(SPACING)
			params.setMarginEnd(SPACING)
			// The first access here computes the shared width and caches it for all framed items.
			params.width = columnCount
			binding.container.layoutParams = params
		}
	}

	inner class ConstraintHolder(val binding: ImageLabelBinding) : BaseHolder(binding.root)
}
