/*
 * Shows promotions as a carousel with one summary card plus one frame per promotion, using the
 * data's sash, text and subtitle colors. The card shows a formatted promotion count over a default
 * image, while each frame shows title, short description and a logo loaded with Picasso. Clicking
 * a frame logs the selection to analytics, then opens that promotion's detail page; the navigator
 * opens the filtered full promotion list.
 */
package app.sections4

import adapters.CarouselAdapter2
import android.view.View
import promotion.Promotion
import app.res.DrawableIds
import app.res.ResourceIds
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType

class PromotionsBlock(
    sectionId: String? = null,
    limit: Int,
    private val showShadow: Boolean,
    private val data: PromotionBlock.PromotionData,
) : CarouselAdapter2<Promotion>(sectionId, limit, data.sashColor, data) {

    private val sectionId = data.sectionTitle
    private val promotions = data.promotions

    override fun getSubtitle() = sectionId

    override val isElevated: Boolean get() = showShadow

    @Suppress("RestrictedApi")
    override fun getItems(): List<Promotion> = promotions

    override fun bindCardHolder(viewHolder: ConstraintHolder) {
        val binding = viewHolder.binding
        // The count is the size of the data's whole promotion list, so 5 promotions format the
        // count resource with 5.
        binding.label.text = AppUtils.formatResString(ResourceIds.promotionCountFormat, getItems().size)
        binding.image.setImageResource(DrawableIds.promotionDefaultImage)
    }

    override fun bindFrameHolder(viewHolder: FrameHolder, entity: Promotion) {
            val binding = viewHolder.binding
            binding.title.text = entity.title
            binding.subtitle.text = entity.descriptionShort
        // Colors are applied only when set; a null color leaves the view's current color.
        data.textColor?.let { binding.title.setTextColor(it) }
        data.subtitleColor?.let { binding.subtitle.setTextColor(it) }

            if (entity.logoUrl == null) {
                // Cancelling first stops an earlier load for a recycled view from overwriting the
                // default image.
                Picasso.get().cancelRequest(binding.image)
                binding.image.setImageResource(DrawableIds.promotionDefaultImage)
            } else {
                Picasso.get()
                        .load(entity.logoUrl)
                        .into(binding.image)
            }
        }


    override fun onItemClick(view: View, entity: Promotion) {
        //tracking
        val eventId = data.trackingParams.trackingName + "_sectionAllPromotions"
        val entryDetailsEntryId = entity.title + "_" + entity.id
        val tags =  listOfNotNull(entity.getOrganization())

        AnalyticsTracker.getInstance()
            .logSelectContent(
                eventId,
                entryDetailsEntryId,
                ContentType.PROMOTION.toString(),
                tags
            )
        // Navigation to the detail page uses only the promotion id.
        provider.promotionDetail().setPromotionId(entity.id).build().navigate()
    }

    override fun getNavigator(): ListPageItem<*> = provider.promotionListPage().also(data.promotionsListEntityTypeFilter)
        .withTitle(getSubtitle(), data.contextName).withShowFavoriteButton(data.useExhibitorInSubtitle).build()

}
