/*
 * Binds a Promotion to a list row in either a default layout (title, optional subtitle, short
 * description, logo, favorite badge) or a custom-styled layout (colored title, subtitle,
 * background and optional icon). The LayoutStyle passed at construction fixes the layout id, the
 * padding from getStyle() and the bind path used by bindPromotion(). Taps open the promotion's
 * detail page. The context action writes a state change to the promotion's user content inside a
 * Realm transaction, posts a DataChangedEvent, then asks the favorite manager to sync.
 */
package de.elmenex.messeapp.core.list.cellmanager

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.layout.PaddingHolder
import app.res.AppGlobals
import de.elmenex.di.R
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.view.BadgesLayout
import events.DataChangedEvent
import app.extensions.hide
import app.extensions.loadImage
import app.extensions.show
import sync.ChangeStamp
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import actions.AppComponent
import promotion.Promotion
import promotion.PromotionRepository
import java.util.Date

class PromotionCell(
    private val pageManager: AppComponent,
    private val persistenceHelper: PromotionRepository,
    private val layout: LayoutStyle = LayoutStyle.DefaultStyle
) : CellManager<Promotion> {

    /**
     * The variant decides the layout resource, whether left padding is applied and which bind
     * method runs.
     */
    sealed class LayoutStyle {

        object DefaultStyle : LayoutStyle()

        /**
         * Missing colors get defaults in init: background -1, title the promotion_text resource
         * color, subtitle the title color. Example: CustomStyle(titleColor = X) gives
         * subtitleColor X.
         */
        class CustomStyle(
            val iconRes: Int? = null,
            backgroundColor: Int? = null,
            titleColor: Int? = null,
            subtitleColor: Int? = null
        ) : LayoutStyle() {
            val backgroundColor: Int
            val titleColor: Int
            val subtitleColor: Int

            init {
                this.backgroundColor = backgroundColor ?: -1
                val color = titleColor
                    ?: AppGlobals.cache.appContext.getColor(R.color.promotion_text)
                this.titleColor = color
                this.subtitleColor = subtitleColor ?: color
            }
        }
    }

    /**
     * Controls both the favorite badge in updateBadges and, inversely, whether addActions offers
     * the favorite action.
     */
    var favoriteEnabled = false

    /**
     * Fixed at construction because layout cannot change afterwards.
     */
    private val layoutId = when (layout) {
        is LayoutStyle.CustomStyle -> R.layout.cell_promotion_styled
        else -> R.layout.cell_promotion
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Only the default style gets a style holder, with left padding set to cell_padding; custom
     * styles get null.
     */
    override fun getStyle(): PaddingHolder? {
        var holder: PaddingHolder? = null
        if (layout is LayoutStyle.DefaultStyle) {
            holder = PaddingHolder.create()
            holder.padding.left = AppUtils.getResourceDimensionPx(R.dimen.cell_padding)
        }
        return holder
    }

    /**
     * List rows never show the subtitle; bindPromotion with showSubtitle true is the way to bind
     * with it.
     */
    override fun bind(view: View, promotion: Promotion) {
        bindPromotion(view, promotion, false)
    }

    fun bindPromotion(view: View, promotion: Promotion, showSubtitle: Boolean) {
        when (layout) {
            is LayoutStyle.CustomStyle -> bindStyledPromotion(view, promotion, layout)
            else -> bindDefaultPromotion(view, promotion, showSubtitle)
        }
    }

    private fun bindDefaultPromotion(
        view: View,
        promotion: Promotion,
        showSubtitle: Boolean
    ) {
        val title = view.findViewById<View>(R.id.promotion_title) as TextView
        title.text = promotion.title
        val subtitle = view.findViewById<TextView>(R.id.promotion_subtitle)
        val description = view.findViewById<TextView>(R.id.promotion_description)
        val logo = view.findViewById<ImageView>(R.id.promotion_logo)
        if (showSubtitle) {
            subtitle.text = promotion.descriptionTitle
            subtitle.show()
        } else {
            subtitle.hide()
        }
        val details = promotion.descriptionShort
        // Null or empty short descriptions hide the description view rather than showing blank
        // space.
        if (details == null || details.length == 0) {
            description.hide()
        } else {
            description.text = details
            description.show()
        }

        logo.loadImage(promotion.logoUrl, R.drawable.placeholder_promotion)
        updateBadges(view, promotion)
    }

    private fun bindStyledPromotion(
        view: View,
        promotion: Promotion,
        style: LayoutStyle.CustomStyle
    ) {
        // Title, subtitle and icon are looked up as nullable so a styled layout may omit them;
        // background and indicator are expected in every styled layout.
        val title = view.findViewById<TextView?>(R.id.promotion_styled_title)
        if (title != null) {
            title.text = promotion.title
            title.setTextColor(style.titleColor)
        }
        val subtitle = view.findViewById<TextView?>(R.id.promotion_styled_subtitle)
        if (subtitle != null) {
            subtitle.text = promotion.descriptionTitle
            subtitle.setTextColor(style.subtitleColor)
        }
        view.findViewById<TextView>(R.id.promotion_background).setBackgroundColor(style.backgroundColor)
        val imageIcon = view.findViewById<ImageView?>(R.id.promotion_icon)
        if (imageIcon != null) {
            val iconRes = style.iconRes
            // The icon shows only for a positive resource id; null or non-positive ids hide it.
            if (iconRes != null && iconRes > 0) {
                imageIcon.show()
                imageIcon.setImageResource(iconRes)
            } else {
                imageIcon.hide()
            }
        }
        view.findViewById<ImageView>(R.id.promotion_indicator).setImageResource(R.drawable.ic_promotion_indicator)
    }

    /**
     * Expected to run inside the caller's Realm transaction; it stamps the user content with the
     * current time and its current isActiveOffset value, then posts a DataChangedEvent.
     */
    private fun markAsSeen(cell: PromotionCell, promotion: Promotion, realm: Realm) {
        val userContent = cell.persistenceHelper.getUserContent(promotion)
        userContent.applyState(ChangeStamp(Date().time, userContent.isActiveOffset()))
        EventBus.getDefault().post(DataChangedEvent())
    }

    /**
     * Clears earlier badges first, since the view may be reused for another promotion.
     */
    private fun updateBadges(view: View, item: Promotion) {
        val badgesLayout = view.findViewById<BadgesLayout>(R.id.badges)
        badgesLayout.removeAllViews()
        val alertColor = AppUtils.getResourceColor(R.color.alerts)
        if (this.favoriteEnabled && this.persistenceHelper.getUserContent(item).isActiveOffset()) {
            badgesLayout.addIconBadge(R.drawable.ic_favorite_badge, alertColor, alertColor)
        }
        // GONE when no badge was added, so the empty badge row takes no space.
        badgesLayout.visibility = if (badgesLayout.childCount == 0) View.GONE else View.VISIBLE
    }

    override fun onItemClick(view: View, item: Promotion) {
        this.pageManager.promotionDetail()
            .setPromotionId(item.id).build().open()
    }

    /**
     * The favorite action is added only when favorites are not disabled in config and
     * favoriteEnabled is false, yet R.id.cell_context_menu is returned in every case.
     */
    override fun addActions(
        options: RecyclerOptions,
        item: Promotion
    ): Int {
        if (!AppGlobals.cache.config.isFavoritesDisabled && !this.favoriteEnabled) {
            val userContent = this.persistenceHelper.getUserContent(item)
            val icon = if (userContent.isActiveOffset()) R.drawable.ic_favorite_remove else R.drawable.ic_favorite_add
            options.addAction(0, if (userContent.isActiveOffset()) R.string.favorite_remove else R.string.favorite_add, icon)
        }
        return R.id.cell_context_menu
    }

    /**
     * The same change runs for any actionId; sync is requested after the transaction block
     * returns, then the callback is completed.
     */
    override fun performAction(actionId: Int, item: Promotion, callback: ItemCallback) {
        this.persistenceHelper.getRealm().executeTransaction { realm -> markAsSeen(this, item, realm) }
        AppGlobals.cache.favoriteManager.syncFavorites()
        callback.onComplete()
    }

    companion object {
        private val TAG: String? = PromotionCell::class.java.simpleName
    }
}
