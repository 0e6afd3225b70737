/*
 * Binds a large card with a Picasso-loaded image, a title and a description, and is visible only
 * when both a section title and an image URL are present. A click handler is attached only when
 * the data carries one.
 */
package app.sections

import android.view.View
import adapters.TextCardAdapter
import app.binding.CardItemBinding
import app.extensions.isNotNullOrBlank
import app.extensions.setTextOrHide
import app.res.ResourceIdsPrimary
import app.sections4.LargeCardBlock
import com.squareup.picasso.Picasso

class ImageCardItem(listId: String? = null, private val data: LargeCardBlock.LargeCardData) : TextCardAdapter<ImageCardItem.ImageCardHolder>(listId) {

    private val layoutId = ResourceIdsPrimary.card_item

    private val stableId = data.sectionTitle

    override fun bindHolder(holder: ImageCardHolder) {
        super.bindCard(holder)
        val binding = holder.viewBinding

        Picasso.get().load(data.imageUrl).into(binding.image)
        binding.textTitle.setTextOrHide(data.title)
        binding.textDescription.setTextOrHide(data.description)
        // The listener is cleared first so a recycled holder keeps no click handler from an
        // earlier item when this data has none.
        binding.container.setOnClickListener(null)
        data.onClick?.let {
            binding.container.setOnClickListener(data.onClick)
        }
    }

    override fun createHolder(view: View) = ImageCardHolder(CardItemBinding.bind(view))

    override fun getViewType() = layoutId

    override fun isVisible() = data.sectionTitle.isNotNullOrBlank() && data.imageUrl.isNotNullOrBlank()

    /**
     * The section title is what getSubtitle returns.
     */
    override fun getSubtitle(): String? = stableId

    class ImageCardHolder(val viewBinding: CardItemBinding) : TextCardAdapter.TextCardHolder(viewBinding.root)
}
