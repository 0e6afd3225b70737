/*
 * Shows a counted list of the block's products, plus a placeholder cell that reports the total
 * product count. Each product cell binds the name, an optional subtitle and an image. A tap logs
 * an analytics selection and then opens that product's detail page. The navigator builds a product
 * list page that applies the data's entity type and category filters and is titled with the
 * section title.
 */
package app.sections4

import actions.PageItem
import adapters.CountedSection
import android.view.View
import app.product.Product
import app.res.DrawableIds
import app.res.ResourceIds
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import app.extensions.hide
import app.extensions.show

class ProductSection(
        sectionId: String? = null,
        visibleCount: Int,
        private val compact: Boolean,
        private val sectionParams: ProductsBlock.ProductsData,
        private val multiLineSubtitle: Boolean) : CountedSection<Product>(sectionId, visibleCount, sectionParams, multiLineSubtitle) {

    /**
     * This hides the constructor's sectionId: inside this class the section title acts as the id,
     * the subtitle and the list title.
     */
    private val sectionId: String = sectionParams.sectionTitle
    private val products: List<Product> = sectionParams.products

    override fun getItems(): List<Product> = products

    override fun bindPlaceholder(viewHolder: ContentHolder) {

        with(viewHolder.binding) {

            label.text = AppUtils.formatResString(ResourceIds.showAllProductsCount, products.size)
            image.setImageResource(DrawableIds.productPlaceholder)

        }

    }

    override fun hasExtraFooter(): Boolean {
        return multiLineSubtitle
    }

    override fun bindItem(viewHolder: EntityHolder, entity: Product) {

        val binding = viewHolder.binding

        with(binding) {

            textTitle.text = entity.name

            // In subtitle mode the description gets five lines and the subtitle is shown;
            // otherwise it gets two lines and the subtitle is hidden, so both branches set both
            // views.
            if (hasExtraFooter()) {

                textSubtitle.text = entity.subtitle
                textDescription.setLines(5)

                textSubtitle.show()

            } else {

                textDescription.setLines(2)

                textSubtitle.hide()

            }

            // A null URL shows the product placeholder; otherwise Picasso loads the URL into the
            // image view.
            if (entity.imageUrl == null) {

                image.setImageResource(DrawableIds.productPlaceholder)

            } else {

                Picasso.get().load(entity.imageUrl).into(binding.image)

            }

        }

    }

    override fun onItemClick(view: View, entity: Product) {

        // The tracking name gets a fixed suffix; the content name joins the product name and id,
        // for example "Lamp_42".
        val trackingName = "${sectionParams.trackingParams.trackingName}_sectionAllProducts"
        val contentName = "${entity.name}_${entity.id}"

        with (AnalyticsTracker.getInstance()) {

            logSelectContent(trackingName, contentName, AnalyticsTracker.ContentType.PRODUCT.toString(), entity.sessions)

        }

        PageItem.openPage(provider.productDetail()
                .setProductId(entity.realmId)
                .build())

    }

    override fun getNavigator(): ListPageItem<*> {

        // Both filter functions change this same builder in place before the title is set.
        val builder = provider.productList().apply {

            sectionParams.productsListEntityTypeFilter(this)
            sectionParams.productsCategoryFilter(this)

        }

        return builder.withTitle(sectionId, sectionParams.contextName).build()

    }

    override fun getSubtitle(): String = sectionId

    /**
     * The card is elevated only for compact sections.
     */
    override val isElevated: Boolean
        get() = compact

}
