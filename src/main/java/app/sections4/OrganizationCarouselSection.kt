/*
 * Shows organizations as a carousel: items come from the block data, each is bound to a trademark
 * card with a logo, and a separate show-all tile reports the total count. Clicking an item logs a
 * select-content analytics event and then opens that exhibitor's detail page. The navigator opens
 * the organization list filtered by the data's entity type filter and titled with the section
 * title. View types 1 and 1337 pick between the two holder kinds, and bindItem dispatches on the
 * holder's class.
 */
package app.sections4

import actions.PageItem
import adapters.CarouselSection
import adapters.ItemHolder
import app.binding.ImageCaptionBinding
import app.binding.TrademarkItemBinding
import app.exhibitor.Exhibitor
import app.extensions.hide
import app.res.DrawableIds
import app.res.ResourceIds
import android.view.LayoutInflater
import android.view.View
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import organization.OrganizationListPage2

class OrganizationCarouselSection(
    sectionId: String? = null,
    limit: Int,
    private val data: OrganizationsBlock.OrganizationsData,
    private val showShadow: Boolean
) : CarouselSection<Exhibitor, OrganizationCarouselSection.BaseHolder>(sectionId, limit, data) {

    private val sectionKey: String = data.sectionTitle

    override fun getItems(): List<Exhibitor> = data.organizations

    override fun getSubtitle(): String = sectionKey

    override val isElevated: Boolean get() = showShadow

    override fun onItemClick(view: View, entity: Exhibitor) {
        // The content id joins the entity's country and id with an underscore, so country DE and
        // id 42 give DE_42. The event name appends _sectionAllExhibitors to the tracking name.
        AnalyticsTracker.getInstance().logSelectContent(
            "${data.trackingParams.trackingName}_sectionAllExhibitors",
            "${entity.country }_${entity.id}",
            AnalyticsTracker.ContentType.ORGANIZATION.toString(),
            listOf(entity)
        )

        PageItem.open(provider.exhibitorDetail().setExhibitorId(entity.realmId).build())
    }

    override fun getNavigator(): OrganizationListPage2 = provider.organizationList()
        .apply(data.organizationsListEntityTypeFilter)
        .withTitle(getSubtitle(), data.contextName).build()

    override fun createItemHolder(view: View, viewType: Int): BaseHolder {
        val inflater = LayoutInflater.from(view.context)
        return when (viewType) {
            1 -> ExhibitorViewHolder(TrademarkItemBinding.inflate(inflater))
            // Any view type other than 1 or 1337 throws IllegalStateException.
            1337 -> ExhibitorShowAllItemViewHolder(ImageCaptionBinding.inflate(inflater))
            else -> error("Invalid viewType: $viewType")
        }
    }

    override fun bindItem(viewHolder: BaseHolder, entity: Exhibitor) {
        when (viewHolder) {
            is ExhibitorViewHolder -> bindExhibitor(viewHolder, entity)
            is ExhibitorShowAllItemViewHolder -> bindShowAll(viewHolder)
        }
    }

    private fun bindExhibitor(holder: BaseHolder, entity: Exhibitor) {
        val binding = (holder as ExhibitorViewHolder).binding
        // The title shows the entity's country field, and the subtitle view is hidden.
        binding.textTitle.text = entity.country
        binding.textSubtitle.hide()
        // Cancelling any pending Picasso load first keeps a recycled view from later getting an
        // earlier row's logo on top of the placeholder.
        if (entity.logoUrl == null) {
            Picasso.get().cancelRequest(binding.logo)
            binding.logo.setImageResource(DrawableIds.logoPlaceholder)
        } else {
            Picasso.get()
                .load(entity.logoUrl)
                .into(binding.logo)
        }
    }

    private fun bindShowAll(holder: BaseHolder) {
        val binding = (holder as ExhibitorShowAllItemViewHolder).binding
        // The count is the size of the whole organizations list, not the carousel limit.
        binding.caption.text = AppUtils.formatResString(ResourceIds.showAllCount, getItems().size)
        binding.image.setImageResource(DrawableIds.logoPlaceholder)
    }

    abstract inner class BaseHolder(view: View) : ItemHolder<Exhibitor, BaseHolder>(view)

    inner class ExhibitorViewHolder(val binding: TrademarkItemBinding) : BaseHolder(binding.root)

    inner class ExhibitorShowAllItemViewHolder(val binding: ImageCaptionBinding) : BaseHolder(binding.root)
}
