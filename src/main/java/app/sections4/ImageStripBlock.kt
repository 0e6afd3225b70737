/*
 * Draws a card with a row of overlapping person photos and opens a person list page when tapped;
 * when there are too many people, the last slot shows how many were left out. The layout is lazy,
 * so the item count and offset are computed once, from the itemWidth and spacing read during the
 * first bind.
 */
package app.sections4

import actions.PageItem
import adapters.TextCardAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.res.AppGlobals
import de.elmenex.di.R
import app.extensions.show
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.tools.AppUtils
import kotlin.math.roundToInt

class ImageStripBlock(title: String? = null, private val data: PersonsBlock.PersonSectionData) :
    TextCardAdapter<ImageStripBlock.ImageStripHolder>(title) {

    override fun getViewType(): Int = R.layout.card_image_strip
    override fun getSubtitle(): String = data.sectionTitle
    private val settings = AppGlobals.cache.appComponent()
    private val inflater = LayoutInflater.from(AppGlobals.cache.contextProvider().context)
    override fun isVisible() = data.persons.isNotEmpty()

    private var itemWidth = 0
    private var spacing = 0

    /**
     * With a personFunction, the page filters by that function's id and is titled "name:
     * contextName"; otherwise the subtitle and contextName form the title; personsListEntityFilter
     * then adjusts the builder before build.
     */
    private fun buildDestination(): PageItem {
        with(settings.personListPage()) {
            data.personFunction?.let {
                withPersonFunctionIds(it.id)
                withTitle(it.name + ": " + data.contextName)
            } ?: kotlin.run {
                withTitle(getSubtitle(), data.contextName)
            }
            data.personsListEntityFilter(this)
            return build()
        }
    }

    override fun bindHolder(holder: ImageStripHolder) {
        super.bindCard(holder)
        holder.container.setOnClickListener { buildDestination().open() }
        // Unattached item views are inflated only to read the item layout's width and margins;
        // spacing is the integer mean of the start and end margins.
        itemWidth = inflater.inflateItem(holder.container).layoutParams.width
        spacing = (inflater.inflateItem(holder.container).layoutParams as ConstraintLayout.LayoutParams)
            .let { (it.marginStart + it.marginEnd) / 2 }
        val (maxItems, horizontalBias) = layout
        // Removing the old item views first keeps repeated binds of the same holder from stacking
        // items.
        holder.itemViews.forEach { holder.container.removeView(it) }
        holder.itemViews.clear()
        // Each item's marginStart grows by index times horizontalBias, so the items step to the
        // right and overlap.
        data.persons.take(maxItems).forEachIndexed { index, person ->
            inflater.inflateItem(holder.container).apply {
                // With more persons than slots, the last slot shows a count instead of a photo: 20
                // persons and 16 slots give plus 5, the 4 never shown plus the one this slot
                // replaces.
                if (index + 1 >= maxItems && data.persons.size > maxItems) {
                    findViewById<TextView>(R.id.text).apply {
                        text = AppUtils.formatResString(
                            R.string.plus_x_more_items,
                            data.persons.size - maxItems + 1
                        )
                        show()
                    }
                } else {
                    findViewById<ImageView>(R.id.image).also {
                        Picasso.get().load(person.photoUrl).placeholder(R.drawable.plan_placeholder)
                            .into(it)
                        it.show()
                    }
                }
            }.apply { updateLayoutParams<ConstraintLayout.LayoutParams> { marginStart += (index * horizontalBias).toInt() } }
                .also { holder.container.addView(it); holder.itemViews.add(it) }
        }
    }

    // Number of overlapping items that fit on the screen and the horizontal offset between them
    private val layout by lazy {
        // For a screen width of 1080, spacing 16 and itemWidth 100: the container is 1048 and the
        // step is 62, so itemsPerRow is 948 / 62 + 1 ≈ 16.29, rounded to 16. Spreading the 0.29
        // excess over 16 items lowers the ratio to about 0.362, which gives an offset near 63.8.
        val containerWidth = AppUtils.getScreenWidth() - 2 * spacing + 0
        val itemsWidth = itemWidth * ratio
        val inset = itemWidth - itemsWidth
        val itemsPerRow = (containerWidth - itemWidth) / inset + 1
        val itemIntegerEstimate = itemsPerRow.roundToInt()
        val itemEstimationInaccuracy = (itemsPerRow - itemIntegerEstimate) / itemIntegerEstimate
        val ratioAdjustment = ratio - itemEstimationInaccuracy
        val itemsWidthCorrection = itemWidth * ratioAdjustment
        val horizontalBias = itemWidth - itemsWidthCorrection
        return@lazy itemIntegerEstimate to horizontalBias
    }

    /**
     * ratio is the share of each item covered by the next one; though declared after layout, it is
     * set at construction, before bindHolder first reads layout.
     */
    private val ratio = 0.38

    private fun LayoutInflater.inflateItem(parent: ViewGroup) =
        inflate(R.layout.item_image_strip, parent, false)

    override fun createHolder(view: View) = ImageStripHolder(view)

    class ImageStripHolder(view: View) : TextCardAdapter.TextCardHolder(view) {
        val container: ConstraintLayout = view.findViewById(R.id.container)
        val itemViews = mutableListOf<View>()
        private val titleView: TextView = view.findViewById(R.id.title)
    }
}
