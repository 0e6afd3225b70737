/*
 * Binds job offer events into list cells: title, optional UTC publish date, optional image,
 * exhibitor subtitle and a badge row built from the item's session categories. The filterActive
 * and showImages flags, set from outside, shape every later bind. Clicks open a job offer page by
 * realm id; the menu action stamps the item's record inside a Realm transaction, posts a
 * data-changed event and then syncs favourites.
 */
package de.elmenex.messeapp.core.list.cellmanager

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res.AppGlobals
import app.res.DimenIds
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.StringIds
import app.res.ViewIds
import category.Badge
import app.entitytype.EntityType
import com.google.android.material.card.MaterialCardView
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.view.BadgesLayout
import events.DataChangedEvent
import app.extensions.hide
import app.extensions.loadImageWithCallback
import app.extensions.show
import java.util.Date
import java.util.TimeZone
import app.layout.PaddingHolder
import app.model.Event
import app.model.JobOfferQuery
import org.greenrobot.eventbus.EventBus
import actions.AppComponent
import sync.ChangeStamp

class ItemCellManager(private val pageManager: AppComponent, private val persistenceHelper: JobOfferQuery) : CellManager<Event> {

    override fun getLayoutId(): Int = ResourceIdsPrimary.itemCell

    /**
     * Each call builds a new style whose left padding is the cell padding dimension in pixels.
     */
    override fun getStyle(): PaddingHolder? = PaddingHolder.create().apply {
            padding.left = AppUtils.getResourceDimensionPx(DimenIds.cellPadding)
        }

    /**
     * Read on every bind, so changing it affects only cells bound afterwards.
     */
    private var showImages = true
    private var filterActive = false

    override fun bind(view: View, item: Event) {
        // texts
        val titleTv = view.findViewById<View>(ViewIds.title) as TextView
        titleTv.text = item.requireTitle()
        val subtitleTv = view.findViewById<TextView>(ViewIds.subtitle)
        val dateTv = view.findViewById<TextView>(ViewIds.date)

        val iv = view.findViewById<ImageView>(ViewIds.image)
        val ivCard = view.findViewById<MaterialCardView>(ViewIds.imageCard)

        if (item.publishDate == null) {
            dateTv.hide()
        } else {
            dateTv.show()
            // Formatted in UTC rather than the device time zone.
            dateTv.text = DateFormatter.formatDate(item.publishDate, false, true, TimeZone.getTimeZone("UTC"))
        }

        if (showImages) {
            ivCard.show()
            iv.loadImageWithCallback(item.website, DrawableIds.placeholderExhibitor)
        } else {
            ivCard.hide()
        }
        subtitleTv.text = TextFormatter.jobOfferExhibitor(item)
        subtitleTv.show()

        bindBadges(view, item)
    }

    private fun bindBadges(view: View, item: Event) {
        val badgesLayout: BadgesLayout = view.findViewById(ViewIds.badges)
        // Cleared first because the layout is reused across binds, so badges from a previous item
        // would otherwise remain.
        badgesLayout.removeAllViews()
        val favoriteColor = AppUtils.getResourceColor(StringIds.accent)
        // The favourite badge appears only in filter mode, where addActions offers no favourite
        // action.
        if (filterActive && persistenceHelper.getRecord(item).isActiveOffset) {
            badgesLayout.addIconBadge(DrawableIds.favoriteBadge, favoriteColor, favoriteColor)
        }
        val primary = ArrayList<Badge>()
        val secondary = ArrayList<Badge>()
        // Categories of the item's sessions are split by type so all primary badges come before
        // all secondary ones; other types are dropped.
        AppGlobals.cache.categoryQuery.queryCategories(item.getSessions(), EntityType.JOBOFFER).forEach {
            when (it.type) {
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
            // A primary badge with a file entry is shown from that file's url instead of as a
            // coloured text badge.
            if (it.fileEntry == null) {
                badgesLayout.addColoredBadge(it.text, it.textColor, it.borderColor, it.backgroundColor)
            } else {
                badgesLayout.addTextBadge(it.fileEntry!!.url, it.borderColor, it.backgroundColor)
            }
        }
        secondary.forEach {
            badgesLayout.addColoredBadge(it.text, it.textColor, it.borderColor, it.backgroundColor)
        }
        // With no badges at all, including the favourite one, the row is removed from the layout.
        badgesLayout.visibility = if (badgesLayout.childCount == 0) View.GONE else View.VISIBLE
    }

    override fun onItemClick(view: View, item: Event) {
        pageManager.galsaNexBuilder().setJobOfferId(item.requireRealmId()).build().displayNonRootOn()
    }

    override fun addActions(options: RecyclerOptions, item: Event): Int {
        // The favourite action is added at position 0 only when the intro is not shown and filter
        // mode is off; the menu id is returned either way.
        if (!AppGlobals.cache.onboardingConfig.isShowIntro && !filterActive) {
            val record = persistenceHelper.getRecord(item)

            val drawableId = if (record.isActiveOffset) DrawableIds.favoriteSelected else DrawableIds.favoriteUnselected
            options.addAction(0, if (record.isActiveOffset) ResourceIds.favoriteSelected else ResourceIds.favoriteUnselected, drawableId)
        }
        return ViewIds.itemMenu
    }

    override fun performAction(position: Int, item: Event, listener: ItemCallback) {
        // The stamp carries the current time and the record's current active state; the event is
        // posted from inside the transaction block.
        persistenceHelper.realm.executeTransaction {
            val record = persistenceHelper.getRecord(item)
            record.applyState(ChangeStamp(Date().time, record.isActiveOffset))
            EventBus.getDefault().post(DataChangedEvent())
        }

        // Sync and the callback run only after the transaction block returns.
        AppGlobals.cache.favoriteManager.syncFavorites()
        listener.onComplete()
    }

    fun setFilterActive(filterActive: Boolean) {
        this.filterActive = filterActive
    }

    fun setShowImages(showImages: Boolean) {
        this.showImages = showImages
    }

    companion object {
        private val TAG = ItemCellManager::class.java.simpleName
    }
}
