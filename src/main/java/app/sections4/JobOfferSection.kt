/*
 * Shows job offers as a carousel: items, subtitle and colors come from the JobOfferBlock.Data
 * passed in. A summary card shows the offer count, and each frame shows the title, the exhibitor
 * and a logo. Clicking an offer logs a select-content event and then opens a page built from its
 * realm id. The navigator builds the full job offer list with the data's filter and title.
 */
package app.sections4

import android.view.View
import adapters.CarouselAdapter2
import app.model.Event
import app.res.DrawableIds
import app.res.ResourceIds
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker

class JobOfferSection(
    title: String? = null,
    limit: Int,
    private val data: JobOfferBlock.Data,
    private val showShadow: Boolean,
) : CarouselAdapter2<Event>(title, limit, data.sashColor, data) {
    private val sectionTitle = data.sectionTitle
    private val jobOffers = data.jobOffers

    override fun getItems(): List<Event> = jobOffers

    override fun getSubtitle(): String = sectionTitle

    override val isElevated: Boolean get() = showShadow

    override fun bindCardHolder(holder: ConstraintHolder) {
        val binding = holder.binding
        // getItems returns the whole list, so this count is not capped by limit.
        val amount: Int = getItems().size
        val label = AppUtils.formatResString(ResourceIds.allJobOffersCount, amount)
        binding.label.text = label
        binding.image.setImageResource(DrawableIds.jobOfferIcon)
    }

    override fun bindFrameHolder(holder: FrameHolder, entity: Event) {
        val binding = holder.binding
        binding.title.text = entity.title
        // A null color leaves the view's current text color unchanged.
        data.textColor?.let { binding.title.setTextColor(it) }
        data.subtitleColor?.let { binding.subtitle.setTextColor(it) }
        binding.subtitle.text = TextFormatter.jobOfferExhibitor(entity)
        // The website value serves as the logo URL; when it is null the generic job offer icon is
        // shown instead.
        if (entity.website == null) {
            binding.logo.setImageResource(DrawableIds.jobOfferIcon)
        } else {
            Picasso.get().load(entity.website).into(binding.logo)
        }
    }

    override fun onItemClick(view: View, entity: Event) {
        // For example, tracking name "home" gives "home_sectionAllJobOffers", and the item becomes
        // "<title>_<id>".
        val section = data.trackingParams.trackingName + "_sectionAllJobOffers"
        val item = entity.title + "_" + entity.id
        val contentType = AnalyticsTracker.ContentType.JOB_OFFER.toString()
        val ownerId = entity.requireExhibitor()
        AnalyticsTracker.getInstance().logSelectContent(section, item, contentType, listOf(ownerId))
        provider.galsaNex().setJobOfferId(entity.requireRealmId()).build().open()
    }

    override fun getNavigator(): ListPageItem<*> {
        val builder = provider.jobOfferList()
        // The filter lambda adjusts the builder before the title is set; by default it does
        // nothing.
        data.jobOfferListEntityTypeFilter.invoke(builder)
        return builder.withTitle(getSubtitle(), data.contextName).build()
    }
}
