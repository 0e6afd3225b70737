/*
 * Shows trademarks as a carousel with two cell kinds: a trademark cell with its name and logo, and
 * a show-all cell captioned with the total trademark count. View type 1 creates the trademark
 * holder and 1337 creates the show-all holder. Binding picks its routine by the holder's runtime
 * class. A tap logs an analytics selection only when tracking is enabled, then always opens the
 * detail page. The navigator opens a trademark list filtered by entity type.
 */
package app.sections4

import actions.PageItem
import adapters.CarouselSection
import adapters.ItemHolder
import android.view.LayoutInflater
import android.view.View
import app.binding.ImageCaptionBinding
import app.binding.TrademarkItemBinding
import trademark.Trademark
import app.extensions.hide
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.ResourceIds
import app.trademarks.request.TrademarkListPage
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker

class TrademarkCarouselSection(
        sectionId: String? = null,
        visibleCount: Int,
        private val showTitle: Boolean,
        private val sectionParams: TrademarksBlock.TrademarksData) : CarouselSection<Trademark, TrademarkCarouselSection.TrademarkViewHolderBase>(sectionId, visibleCount, sectionParams) {

    private val entities = sectionParams.trademarks
    /**
     * The section title serves as this class's id and subtitle; the constructor's sectionId only
     * reaches the superclass.
     */
    private val sectionId: String = sectionParams.sectionTitle

    override fun getItems(): List<Trademark> = entities

    override fun bindItem(viewHolder: TrademarkViewHolderBase, entity: Trademark) {

        // Any other holder subtype is left unbound.
        if (viewHolder is TrademarkViewHolder) {
            bindTrademarkHolder(viewHolder, entity)
        } else if (viewHolder is TrademarkShowAllViewHolder) {
            bindShowAllHolder(viewHolder)
        }

    }

    override fun onItemClick(view: View, entity: Trademark) {

        if (AppGlobals.cache.config.isTrackingEnabled) {

            val trackingName = "${sectionParams.trackingParams.trackingName}_sectionAllTrademarks"
            // The content name joins name and id, for example "Brand_7".
            val contentName = "${entity.name}_${entity.id}"
            
            with (AnalyticsTracker.getInstance()) {
                logSelectContent(trackingName, contentName, AnalyticsTracker.ContentType.TRADEMARK.toString(), entity.exhibitors)
            }

        }

        PageItem.openPage(provider.trademarkDetail()
                .setTrademarkId(entity.realmId)
                .build())

    }

    override fun createItemHolder(view: View, viewType: Int): TrademarkViewHolderBase {

        val inflater = LayoutInflater.from(view.context)

        val holder: TrademarkViewHolderBase

        // Only view types 1 and 1337 are handled; any other value throws, so the view types the
        // carousel reports must be one of these two.
        when(viewType){
            1 ->{ // default

                val binding = TrademarkItemBinding.inflate(inflater)
                holder = TrademarkViewHolder(binding)

            }

            1337 ->{ // show all

                val binding = ImageCaptionBinding.inflate(inflater)
                holder = TrademarkShowAllViewHolder(binding)

            }
            else -> {
                throw IllegalStateException("Invalid viewType: $viewType")
            }
        }

        return holder

    }

    override fun getNavigator(): TrademarkListPage {
        // The title is set on the builder before the entity type filter is applied to it.
        val builder = provider.trademarkList().withTitle(sectionId, sectionParams.contextName)
        sectionParams.trademarksListEntityTypeFilter(builder)
        return builder.build()
    }

    override fun getSubtitle(): String = sectionId

    /**
     * The card is elevated only when the title is shown.
     */
    override val isElevated: Boolean
        get() = showTitle

    private fun bindShowAllHolder(viewHolder: TrademarkShowAllViewHolder) {

        with (viewHolder.binding) {

            caption.text = AppUtils.formatResString(ResourceIds.showAllTrademarksCount, entities.size)

            image.setImageResource(DrawableIds.trademarkPlaceholder)

        }

    }

    private fun bindTrademarkHolder(viewHolder: TrademarkViewHolderBase, entity: Trademark) {

        // The cast relies on bindItem having already checked for TrademarkViewHolder; any other
        // holder would throw a ClassCastException.
        val binding = (viewHolder as TrademarkViewHolder).binding

        with(binding) {

            textTitle.text = entity.name
            // The subtitle is always hidden in trademark cells, and the logo falls back to the
            // placeholder when there is no URL.
            textSubtitle.hide()

            if (entity.imageUrl == null) {
                logo.setImageResource(DrawableIds.trademarkPlaceholder)
            } else {
                Picasso.get().load(entity.imageUrl).into(logo)
            }

        }

    }

    /**
     * These are inner classes, so each holder keeps a reference to its section; the abstract base
     * lets both cell kinds share one holder type parameter.
     */
    abstract inner class TrademarkViewHolderBase(view: View) : ItemHolder<Trademark, TrademarkViewHolderBase>(view)

    inner class TrademarkShowAllViewHolder(val binding: ImageCaptionBinding) : TrademarkViewHolderBase(binding.root)
    inner class TrademarkViewHolder(val binding: TrademarkItemBinding) : TrademarkViewHolderBase(binding.root)

}
