/*
 * Binds map search results into cells: title, subtitle, an image whose placeholder depends on the
 * entity type, and a badge row. The row holds a favourite icon, the item's primary then secondary
 * badges, and for exhibitors up to three badges for trademarks, products and news, each drawn with
 * a configured icon when the onboarding config supplies one or else as a localized text badge.
 */
package de.elmenex.messeapp.core.list.cellmanager

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.StringIds
import app.res.ViewIds
import category.Badge
import de.elmenex.messeapp.core.pageitem.list.MapSearchItem
import de.elmenex.messeapp.core.pageitem.list.MapSearchListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.view.BadgesLayout
import app.extensions.loadImageWithCallback

class MapSearchItemCellManager : CellManager<MapSearchItem> {

    override fun getLayoutId(): Int = ResourceIdsPrimary.mapSearchItemCell

    override fun bind(view: View, item: MapSearchItem) {
        bindEntity(view, item)
    }

    private fun bindEntity(view: View, item: MapSearchItem) {
        view.findViewById<TextView>(ViewIds.title).text = item.title
        view.findViewById<TextView>(ViewIds.subtitle).text = item.subtitle

        val iv = view.findViewById<ImageView>(ViewIds.image)

        // Used as an expression with no else branch, so every entity type needs a placeholder
        // here.
        val id = when (item.type) {
            MapSearchListPageItem.EntityType.EXHIBITOR -> DrawableIds.placeholderExhibitor
            MapSearchListPageItem.EntityType.PRODUCT -> DrawableIds.placeholderProduct
            MapSearchListPageItem.EntityType.EVENT_DATE -> DrawableIds.placeholderEventDate
            MapSearchListPageItem.EntityType.PROMOTION -> DrawableIds.placeholderPromotion
        }

        iv.loadImageWithCallback(item.url, id)
        bindBadges(view, item)
    }

    private fun bindBadges(view: View, item: MapSearchItem) {
        val badgesLayout = view.findViewById<BadgesLayout>(ViewIds.badges)
        // Cleared because cells are reused; without this, badges of an earlier item would stay.
        badgesLayout.removeAllViews()
        if (item.isFavorite) {
            val favoriteColor = AppUtils.getResourceColor(StringIds.accent)
            badgesLayout.addIconBadge(DrawableIds.favoriteBadge, favoriteColor, favoriteColor)
        }
        val primary = ArrayList<Badge>()
        val secondary = ArrayList<Badge>()
        item.badges.orEmpty().forEach {
            // Null entries and types other than primary and secondary are skipped; a null list
            // counts as empty.
            when (it?.type) {
                Badge.Type.PRIMARY -> {
                    primary.add(it)
                }
                Badge.Type.SECONDARY -> {
                    secondary.add(it)
                }
                else -> {}
            }
        }
        primary.forEach {
            // A file entry means the badge is drawn from its url rather than as coloured text.
            if (it.fileEntry == null) {
                badgesLayout.addColoredBadge(it.text, it.textColor, it.borderColor, it.backgroundColor)
            } else {
                badgesLayout.addTextBadge(it.fileEntry!!.url, it.borderColor, it.backgroundColor)
            }
        }
        secondary.forEach {
            badgesLayout.addColoredBadge(it.text, it.textColor, it.borderColor, it.backgroundColor)
        }

        if (item.type == MapSearchListPageItem.EntityType.EXHIBITOR) {
            val exhibitorColor = AppUtils.getResourceColor(StringIds.exhibitorBadge)
            var trademarkIcon: OnboardingConfig.BadgeIcon? = null
            var productIcon: OnboardingConfig.BadgeIcon? = null
            var newsIcon: OnboardingConfig.BadgeIcon? = null
            // If the config lists several icons of one type, the last one wins; a type with no
            // icon stays null and falls back to a text badge.
            AppGlobals.cache.onboardingConfig.badgeIcons.forEach {
                when (it.type) {
                    OnboardingConfig.BadgeType.PRODUCT -> productIcon = it
                    OnboardingConfig.BadgeType.TRADEMARK -> trademarkIcon = it
                    OnboardingConfig.BadgeType.NEWS -> newsIcon = it
                }
            }
            bindBadge(badgesLayout, exhibitorColor, trademarkIcon, item.hasTrademarks, ResourceIds.trademarksBadge)
            bindBadge(badgesLayout, exhibitorColor, productIcon, item.hasProducts, ResourceIds.productsBadge)
            bindBadge(badgesLayout, exhibitorColor, newsIcon, item.hasNewsItems, ResourceIds.newsBadge)
        }
        // The row is hidden when no badge of any kind was added.
        badgesLayout.visibility = if (badgesLayout.childCount == 0) View.GONE else View.VISIBLE
    }

    private fun bindBadge(badgesLayout: BadgesLayout, exhibitorColor: Int, icon: OnboardingConfig.BadgeIcon?, showBadge: Boolean, text: Int) {
        // Nothing is added when the flag is false, even if an icon exists.
        if (showBadge) {
            if (icon != null) {
                // The configured icon brings its own colours; the shared exhibitor colour applies
                // only to the text fallback.
                badgesLayout.addIconBadge(icon.resourceId, icon.color, icon.backgroundColor)
            } else {
                badgesLayout.addLocalizedBadge(text, exhibitorColor)
            }
        }
    }

    companion object {
        private const val TAG = "MapSearchItemCellManager"
    }
}
