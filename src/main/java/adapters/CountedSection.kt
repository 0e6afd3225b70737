/*
 * Builds a carousel section of entity cards plus one extra cell type, either a placeholder or an
 * item-count footer, as hasExtraFooter picks. createItemHolder wraps an inflated binding in a
 * holder for each view type. bindItem dispatches on the holder's class to the subclass hooks. Card
 * width is derived once from the screen width minus the start padding recorded in bindHolder.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.CountedItemBinding
import app.binding.ImageCaptionBinding
import app.binding.ImageLabelBinding
import app.res.DrawableIds
import app.res.ResourceIds
import app.sections4.BlockData
import de.elmenex.messeapp.core.tools.AppUtils
import io.realm.RealmModel
import kotlin.math.roundToInt
import repository.Entity

abstract class CountedSection<T> (
    id: String?,
    viewType: Int,
    data: BlockData,
    private val hasExtra: Boolean
) : CarouselSection<T, CountedSection<T>.BaseHolder>(id, viewType, data)
  where T:RealmModel, T:Entity

    {

    private var startPadding = 0

    override fun bindHolder(holder: CarouselHolder) {
        super.bindHolder(holder)
        // computedWidth reads this value only once. A card holder created before the first
        // bindHolder call fixes the width using a padding of 0.
        startPadding = holder.recyclerView.paddingStart
    }

    override fun bindItem(holds: BaseHolder, entity: T) {
        if (holds is EntityHolder) {
            // holds is smart-cast to EntityHolder here, so this call resolves to the abstract
            // overload and does not recurse.
            bindItem(holds, entity)
        } else if (holds is ContentHolder) {
            bindPlaceholder(holds)
        }
        else if (holds is CountHolder) {
            bindCountFooter(holds)
        }
    }

    abstract fun bindItem(viewHolder: EntityHolder, item: T)
    abstract fun bindPlaceholder(contentHolder: ContentHolder)
    open fun bindCountFooter(holds: CountHolder) {
        // The count is the size of getItems() at bind time, so the footer must be rebound to
        // reflect a changed list.
        holds.binding.caption.text = AppUtils.formatResString(ResourceIds.itemCountFormat, getItems().size)
        holds.binding.image.setImageResource(DrawableIds.countFooterIcon)
    }


    override fun createItemHolder(view: View, viewType: Int): BaseHolder {
        val inflater = LayoutInflater.from(view.context)
        // 1 is a regular item cell, 1337 the content cell
        return when (viewType) {
            1 -> {
                val binding: CountedItemBinding =
                    CountedItemBinding.inflate(inflater)
                EntityHolder(binding)
            }
            1337 -> {
                // For view type 1337, a true result gives a placeholder bound by bindPlaceholder,
                // and a false result gives the count footer.
                if (hasExtraFooter()) {
                    val binding: ImageLabelBinding =
                        ImageLabelBinding.inflate(inflater)
                    ContentHolder(binding)
                } else {
                    val binding: ImageCaptionBinding =
                        ImageCaptionBinding.inflate(inflater)
                    CountHolder(binding)
                }
            }
            else -> {
                throw IllegalStateException("Invalid viewType: $viewType")
            }
        }
    }

    abstract fun hasExtraFooter():Boolean

    // Example with a 1080 px screen, no padding, MAX_CARD_WIDTH 420 and SPACING 26: columns = 1080
    // / 472 ≈ 2.29, which rounds to 2. Then 1080 / 2.25 = 480, minus 52 gives 428. Two cards and a
    // quarter of the next fit across the screen. Because the value is lazy, it is computed once
    // per section instance.
    private val computedWidth: Int by lazy {
        val screenWidth: Int = AppUtils.getScreenWidth() - startPadding
        val columns: Float = screenWidth / (MAX_CARD_WIDTH + SPACING * 2).toFloat()
        (screenWidth / (columns.roundToInt() + 0.25)).toInt() - SPACING * 2
    }


    private fun measureWidth(): Int {
        return computedWidth
    }

    abstract inner class BaseHolder internal constructor(view: View) : ItemHolder<T,BaseHolder>(view)

    inner class EntityHolder internal constructor(val binding: CountedItemBinding) : BaseHolder(binding.root) {
        init {
            val container: View = binding.container

            // The cast requires the container to sit in a ConstraintLayout, or construction
            // throws. Reassigning layoutParams below is what applies the new margins and width.
            val params: ViewGroup.MarginLayoutParams =
                container.getLayoutParams() as ConstraintLayout.LayoutParams

            params.marginStart = SPACING
            params.marginEnd = SPACING
            params.width = measureWidth()

            container.layoutParams = params
        }
    }

    inner class ContentHolder internal constructor(val binding: ImageLabelBinding) : BaseHolder(binding.root)
    inner class CountHolder internal constructor(val binding: ImageCaptionBinding) : BaseHolder(binding.root)
    companion object {
        val MAX_CARD_WIDTH: Int = AppUtils.dpToPx(160f)
        val SPACING: Int = AppUtils.dpToPx(10f)

    }
}
