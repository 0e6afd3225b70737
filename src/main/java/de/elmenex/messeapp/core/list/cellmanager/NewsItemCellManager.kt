/*
 * Binds news items into list rows in one of two looks, fixed at construction: a standard cell with
 * date, title, read state, image and a BadgesLayout, or a colored cell whose colors and icon come
 * from a ColorLayout and whose category badges are inflated chips. The chosen layout decides
 * layoutId, getStyle and which bind path bindItem runs. A click marks the item read in a realm
 * transaction, then routes by news type and source type to a story, an external video app, a web
 * page or a detail page. The row action and performAction work on the record's active state, and
 * badgeEnabled decides whether that state is shown as a badge or offered as an action.
 */
package de.elmenex.messeapp.core.list.cellmanager

import actions.PageItemBuilder
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import actions.AppComponent
import app.res.AppGlobals
import app.res.ColorIds
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.ViewIds
import category.Badge
import app.entitytype.EntityType
import sync.ChangeStamp
import com.squareup.picasso.Picasso
import app.binding.NewsChipBinding
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.view.BadgesLayout
import events.NewsChangedEvent
import app.extensions.hide
import app.extensions.loadImage
import app.extensions.show
import app.news.NewsItem
import app.news.NewsItemRepository
import app.news.NewsSource
import app.news.NewsType
import org.greenrobot.eventbus.EventBus
import app.layout.PaddingHolder
import com.caverock.androidsvg.SVGParseException
import com.caverock.androidsvg.SVG
import java.io.FileInputStream
import java.io.IOException
import java.util.Date

class NewsItemCellManager @JvmOverloads constructor(
        private val pageManager: AppComponent,
        private val persistenceHelper: NewsItemRepository,
        private val layout: CellLayout = CellLayout.DefaultLayout
) : CellManager<NewsItem> {
    /**
     * CellLayout has exactly two variants, so every `is ColorLayout` check in this class leaves
     * DefaultLayout as the only other case.
     */
    sealed class CellLayout {
        object DefaultLayout : CellLayout()
        /**
         * Each null color gets a fallback: the background falls back to white, the primary text to
         * the defaultTextColor resource, and the secondary text to the resolved primary color.
         */
        class ColorLayout constructor(
                @DrawableRes val iconRes: Int? = null,
                @ColorInt backgroundColor: Int? = null,
                @ColorInt primaryTextColor: Int? = null,
                @ColorInt secondaryTextColor: Int? = null
        ) : CellLayout() {
            @ColorInt
            val backgroundColor = backgroundColor ?: Color.WHITE

            /**
             * The fallback reads a resource through the context in AppGlobals.cache while the
             * layout is being constructed, so that cache must be ready before a ColorLayout is
             * created.
             */
            @get:ColorInt
            @ColorInt
            val primaryTextColor: Int = primaryTextColor
                    ?: AppGlobals.cache.appContext.resources.getColor(ColorIds.defaultTextColor)

            /**
             * This property must stay declared after primaryTextColor, because Kotlin initializes
             * properties in declaration order and it reads that value.
             */
            @ColorInt
            val secondaryTextColor = secondaryTextColor ?: this.primaryTextColor
        }
    }

    private val layoutId = if (layout is CellLayout.ColorLayout) LayoutIds.newsItemColorCell else LayoutIds.newsItemCell
    /**
     * Set only through setBadgeEnabled. When it is true, bindBadges shows the active state as an
     * icon and addActions offers no action.
     */
    private var badgeEnabled = false

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Only the default layout gets a left padding of cellPadding; the colored layout returns null.
     */
    override fun getStyle(): PaddingHolder? {
        return if (layout is CellLayout.DefaultLayout) {
            val padding = PaddingHolder.create()
            padding.padding.left = AppUtils.getResourceDimensionPx(DimenIds.cellPadding)
            padding
        } else {
            null
        }
    }

    private fun bindStandard(view: View, item: NewsItem, simplified: Boolean) {
        val divider = view.findViewById<View>(ViewIds.divider)
        val date = view.findViewById<TextView>(ViewIds.newsDate)
        val text = view.findViewById<TextView>(ViewIds.newsTitle)
        var newsDate: String? = null
        val publishDate = item.publishDate
        // When isShowHelp is set, the time is joined in front of the date with " | ", giving
        // "<time> | <date>". Otherwise only the date is shown. Without a publish date the text
        // stays null.
        if (publishDate != null) {
            val time = DateFormatter.formatTime(publishDate)
            newsDate = DateFormatter.formatDate(publishDate, DateFormatter.options(true, false), true)
            newsDate = if (AppGlobals.cache.onboardingConfig.isShowHelp) AppUtils.joinStrings<String>(" | ", time, newsDate) else newsDate
        }
        date.text = newsDate
        date.visibility = View.VISIBLE
        text.text = item.title
        val record = persistenceHelper.getRecord(item)
        // Read items hide the divider, and also hide the date view when there is no date text.
        // Unread items always keep the date view visible, even when it is empty.
        if (record.isRead) {
            divider.visibility = View.GONE
            if (newsDate.isNullOrEmpty()) {
                date.visibility = View.GONE
            }
        } else {
            divider.visibility = View.VISIBLE
        }

        // load Image
        val imageView = view.findViewById<ImageView>(ViewIds.newsIcon)
        // The image is hidden when the item's source id is listed in hiddenPageIds; otherwise it
        // loads with a placeholder.
        if (AppGlobals.cache.onboardingConfig.hiddenPageIds.contains(item.newsSource.id)) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            imageView.loadImage(item.imageUrl, DrawableIds.newsPlaceholder)
        }
        bindBadges(view, item)
    }

    /**
     * The title, subtitle and icon views are looked up null-safely, so a layout may omit them. The
     * colorBar and newsImage views, however, are required.
     */
    private fun bindColored(view: View, item: NewsItem, simplified: Boolean, layout: CellLayout.ColorLayout) {
        var textView = view.findViewById<TextView>(ViewIds.newsTitle)
        textView?.let { tv: TextView ->
            tv.text = item.title
            tv.setTextColor(layout.primaryTextColor)
        }
        textView = view.findViewById(ViewIds.newsSubtitle)
        textView?.let { tv: TextView ->
            tv.text = item.subtitle
            tv.setTextColor(layout.secondaryTextColor)
        }
        view.findViewById<TextView>(ViewIds.colorBar).setBackgroundColor(layout.backgroundColor)

        val imageView = view.findViewById<ImageView>(ViewIds.newsIcon)
        imageView?.let { iv: ImageView ->
            val iconRes = layout.iconRes
            // The icon is shown only for a non-null, positive resource id; any other value hides
            // it.
            if (iconRes != null && iconRes > 0) {
                iv.show()
                iv.setImageResource(iconRes)
            } else {
                iv.hide()
            }
        }
        val newsImageView = view.findViewById<ImageView>(ViewIds.newsImage)
        if (item.image == null) {
            // Cancelling first stops a pending Picasso load on this recycled view from replacing
            // the fallback image afterwards.
            Picasso.get().cancelRequest(newsImageView)
            newsImageView.setImageResource(DrawableIds.newsImageFallback)
        } else {
            Picasso.get().load(item.image).into(newsImageView)
        }

        val badgesLayout = view.findViewById<LinearLayout>(ViewIds.badges)
        // Rows are reused, so old chips must be removed before new ones are added, or they would
        // pile up.
        badgesLayout.removeAllViews()
        val inflater = LayoutInflater.from(view.context)
        val categoryQuery = AppGlobals.cache.categoryQuery
        categoryQuery.queryCategories(item.categoryBindings, EntityType.NEWS).forEach { badge ->
            val chipBinding = NewsChipBinding.inflate(inflater)
            chipBinding.chipText.text = badge.text
            badge.fileEntry?.path?.let { filePath ->
                if (filePath.contains("svg")) {
                    try {
                        FileInputStream(AppUtils.getFilesPath() + filePath).use { fis ->
                            val svg = SVG.getFromInputStream(fis)
                            val drawable = PictureDrawable(svg.renderToPicture())
                            // The PictureDrawable is drawn through Canvas.drawPicture, which
                            // hardware-accelerated drawing does not support on older API levels,
                            // so the view uses a software layer.
                            chipBinding.imgChipIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                            chipBinding.imgChipIcon.setImageDrawable(drawable)
                            chipBinding.imgChipIcon.show()
                        }
                    } catch (ignored: IOException) {
                        // an unreadable icon is skipped
                    } catch (ignored: SVGParseException) {
                        // an unparsable icon is skipped
                    }
                } else {
                    Picasso.get().load("${AppUtils.getFilesUrl()}$filePath").fit().into(chipBinding.imgChipIcon)
                    chipBinding.imgChipIcon.show()
                }
            }
            badgesLayout.addView(chipBinding.root)
        }
    }

    override fun bind(view: View, item: NewsItem) {
        bindItem(view, item, false)
    }

    fun bindItem(view: View, item: NewsItem, simplified: Boolean) {
        // The local copy lets Kotlin smart-cast the property to ColorLayout.
        val layout = layout
        if (layout is CellLayout.ColorLayout) {
            bindColored(view, item, simplified, layout)

        } else {
            bindStandard(view, item, simplified)
        }
    }

    override fun onItemClick(v: View, item: NewsItem) {
        // Mark as read
        persistenceHelper.realm.executeTransaction {
            persistenceHelper.getRecord(item).isRead = true
        }
        if (item.type == NewsType.STORY) {
            pageManager.storyBuilder().withNewsItemIds(listOf(item.realmId)).getValue().display()
            return
        }

        val onboardingConfig = AppGlobals.cache.onboardingConfig
        // The share button appears only when both categories and filters are enabled.
        val toolbarConfig = onboardingConfig.isShowCategories && onboardingConfig.isShowFilters
        when (item.newsSource.type) {
            NewsSource.Type.YOUTUBE -> openExternalVideo(item, "youtube")

            NewsSource.Type.VIMEO -> openExternalVideo(item, "vimeo")

            NewsSource.Type.RSS -> {
                // The network check applies only to links starting with "http". Without a network,
                // a toast is shown and nothing opens.
                if (item.link?.startsWith("http") == true) {
                    if (!AppUtils.isNetworkAvailable()) {
                        AppUtils.showToastResourceDuration(ResourceIds.noNetwork, Toast.LENGTH_LONG)
                        return
                    }
                }
                pageManager.newsWebPage().fromNewsItem(item)
                        .setShowShareButton(toolbarConfig)
                        .build()
                        .display()
            }
            else -> {
                // The link serves as the target. With isShowReview, it opens a news web page by id
                // with the item's title; otherwise it opens a plain page with the link as URL.
                // Without a link, the detail page opens by realmId.
                val parentId = item.link
                val builder: PageItemBuilder<*, *> = if (parentId != null)
                    if (AppGlobals.cache.onboardingConfig.isShowReview) pageManager.newsWebPage().fromNewsId(parentId).withTitle(item.title)
                    else pageManager.pageBuilder().setUrl(parentId)
                else
                    pageManager.newsDetail().withNewsItemId(item.realmId)
                builder.getValue().display()
            }
        }

    }

    private fun openExternalVideo(item: NewsItem, videoType: String) {
        val url = item.link ?: return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        val intentPath = intent.data
        if (intentPath?.path == null) return
        val pathSegments = intent.data?.pathSegments ?: return
        val videoId = pathSegments.getOrNull(1)
        if (videoId?.substringBefore("--") != null) {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            try {
                AppUtils.startActivityOnUiThread(intent)
            } catch (e: ActivityNotFoundException) {
                AppUtils.showToast(AppUtils.getResourceString(ResourceIds.noAppForIntent))
            }
        }
    }

    /**
     * An action is added only when the intro is off, the search bar is on and badges are disabled.
     * Its label and icon reflect the record's current isActiveOffset. The returned id names the
     * row's content view.
     */
    override fun addActions(options: RecyclerOptions, item: NewsItem): Int {
        val config = AppGlobals.cache.onboardingConfig
        if (!config.isShowIntro && config.isShowSearchBar && !badgeEnabled) {
            val record = persistenceHelper.getRecord(item)
            val markIcon = if (record.isActiveOffset) DrawableIds.icDeactivate else DrawableIds.icActivate
            options.addAction(0, if (record.isActiveOffset) ResourceIds.deactivate else ResourceIds.activate, markIcon)
        }
        return ViewIds.cellContent
    }

    override fun performAction(direction: Int, item: NewsItem, callback: ItemCallback) {
        // The new stamp is the current time together with the record's current isActiveOffset. The
        // change event is posted from inside the transaction. Favorites are synced and the
        // callback fires only after the commit.
        persistenceHelper.realm.executeTransaction {
            val record = persistenceHelper.getRecord(item)
            record.applyState(ChangeStamp(Date().time, record.isActiveOffset))
            EventBus.getDefault().post(NewsChangedEvent())
        }
        AppGlobals.cache.favoriteManager.syncFavorites()
        callback.onComplete()
    }

    /**
     * Badges are added in a fixed order: the active icon, then primary, then secondary category
     * badges, then the exhibitor. Badge types other than PRIMARY and SECONDARY are dropped.
     */
    private fun bindBadges(view: View, item: NewsItem) {
        val badgesLayout = view.findViewById<BadgesLayout>(ViewIds.badges)
        badgesLayout.removeAllViews()
        val color = AppUtils.getResourceColor(ColorIds.badgeIconColor)
        if (badgeEnabled && persistenceHelper.getRecord(item).isActiveOffset) {
            badgesLayout.addIconBadge(DrawableIds.icActiveBadge, color, color)
        }
        val primaryBadges = mutableListOf<Badge>()
        val secondaryBadges = mutableListOf<Badge>()
        val categoryQuery = AppGlobals.cache.categoryQuery
        for (badge in categoryQuery.queryCategories(item.categoryBindings, EntityType.NEWS)) {
            when (badge.type) {
                Badge.Type.PRIMARY -> primaryBadges.add(badge)
                Badge.Type.SECONDARY -> secondaryBadges.add(badge)
                else -> {}
            }
        }
        for (badge in primaryBadges) {
            // A primary badge with a file entry is added by its file path; one without a file
            // entry is added as colored text like the secondary badges.
            if (badge.fileEntry != null) {
                badgesLayout.addTextBadge(badge.fileEntry!!.path, badge.borderColor, badge.backgroundColor)
            } else {
                badgesLayout.addColoredBadge(badge.text, badge.textColor, badge.borderColor, badge.backgroundColor)
            }
        }
        for (badge in secondaryBadges) {
            badgesLayout.addColoredBadge(badge.text, badge.textColor, badge.borderColor, badge.backgroundColor)
        }
        val exhibitor = item.exhibitor
        if (exhibitor != null) {
            val exhibitorColor = AppUtils.getResourceColor(ColorIds.exhibitorBadgeColor)
            var exhibitorS = exhibitor.exhibitorName
            // Names longer than 16 characters are cut to 14 plus "...". For example, a
            // 20-character name becomes 17 characters.
            if (exhibitorS.length > 16) exhibitorS = "${exhibitorS.substring(0, 14)}..."
            badgesLayout.addBadge(exhibitorS, exhibitorColor)
        }
        // The badge row is collapsed when nothing was added, so an empty row takes up no space.
        if (badgesLayout.childCount == 0) {
            badgesLayout.visibility = View.GONE
        } else {
            badgesLayout.visibility = View.VISIBLE
        }
    }

    fun setBadgeEnabled(badgeEnabled: Boolean) {
        this.badgeEnabled = badgeEnabled
    }

    companion object {
        private val TAG = "NewsItemCellManager"
    }
}
