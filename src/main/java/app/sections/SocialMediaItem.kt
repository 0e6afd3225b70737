/*
 * Renders an entity's info card: a strip of social network icons above a list of two-line rows,
 * all built from EntityInfoData. On each bind, bindHolder binds the card base, then the icons,
 * then clears and re-inflates the rows. Per-view data rides on the view tag: each row carries a
 * label and value pair for a long-click copy menu, and each icon carries its URL for one shared
 * click listener that logs an analytics action and opens the link. The card is visible only with
 * at least one row or a non-blank set of social links.
 */
package app.sections

import adapters.TextCardAdapter
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.binding.SocialMediaItemBinding
import app.binding.TwoLineItemBinding
import app.extensions.getLayoutInflater
import app.extensions.hide
import app.extensions.show
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIdsPrimary
import app.sections4.EntityInfoBlock.EntityInfoData
import app.sections4.EntityInfoBlock.SocialMediaUrls
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.ViewUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType

/**
 * data is read on every bind and also by LinkClickListener for its tracking exhibitors.
 */
class SocialMediaItem(id: String? = null, private val data: EntityInfoData) :
    TextCardAdapter<SocialMediaItem.ViewHolder>(id) {
    class ViewHolder(val binding: SocialMediaItemBinding) :
        TextCardAdapter.TextCardHolder(binding.getRoot())

    /**
     * Get item view resource id.
     */
    override fun getViewType() = ResourceIdsPrimary.socialMediaItem

    /**
     * Resolved once when the adapter is built and returned unchanged by getSubtitle.
     */
    private val title: String = AppUtils.resString(ResourceIds.resIdSocialMedia)

    override fun getSubtitle(): String {
            return title
        }

    override fun isVisible(): Boolean {
        return hasContent(data)
    }

    /**
     * Bind view holder to entity.
     */
    override fun bindHolder(holder: ViewHolder) {
        // The inflater is fetched once and reused for every row below.
        val layoutInflater = getLayoutInflater(holder.binding.getRoot())

        super.bindCard(holder)
        bindSocialLinks(holder, data.socialMedia)

        // Clearing first is needed because holders are reused; without it, rows from a previous
        // bind would remain and the new ones would be appended after them.
        holder.binding.rowsLayout.removeAllViews()

        // A null rows list adds nothing, leaving the row area empty.
        data.rows?.forEach { row ->

            val label: String = row.label
            val value: String? = row.value
            val copyTag = row.clipboardTag
            // May be null; the row's click then does nothing.
            val onLinkClick: Function0<Unit>? = row.onClick

            // Passing true attaches each row to rowsLayout during inflation, so rows appear in
            // list order without an addView call.
            val rowBinding = TwoLineItemBinding.inflate(
                layoutInflater,
                holder.binding.rowsLayout,
                true
            )
            rowBinding.titleText.text = label
            rowBinding.subtitleText.text = value

            rowBinding.contentLayout.setOnClickListener { onLinkClick?.invoke() }
            // Each row gets a new listener, but the listener keeps no state of its own: it reads
            // the pair back from the view's tag.
            rowBinding.contentLayout.setOnLongClickListener(CopyOnLongClickListener())
            // keep the clipboard pair on the view for the long-click copy menu
            setClipboardTag(rowBinding.contentLayout, copyTag)
        }
    }


    override fun createHolder(itemView: View): ViewHolder {
        // Binds to the existing item view rather than inflating a new one.
        val binding = SocialMediaItemBinding.bind(itemView)
        return ViewHolder(binding)
    }

    /**
     * Returns whether the strip is shown; bindHolder ignores the result.
     */
    private fun bindSocialLinks(holder: ViewHolder, socialMedia: SocialMediaUrls?): Boolean {
        // A null or blank link set hides the whole strip and skips all icon binding.
        if (socialMedia == null || socialMedia.isBlank()) {
            hide(holder.binding.socialMediaLayout)
            return false
        }

        val layout = holder.binding.socialMediaLayout
        show(layout)

        // One listener instance serves all eight icons, because each click reads the URL from the
        // tag of the clicked view.
        val linkListener = LinkClickListener()
        bindLinkIcon(
            layout.findViewById(ResourceIds2.resIdFacebook),
            linkListener,
            socialMedia.facebook,
            DrawableIds.drawableFacebook
        )
        bindLinkIcon(
            layout.findViewById(ResourceIds2.resIdTwitter),
            linkListener,
            socialMedia.twitter,
            DrawableIds.drawableTwitter
        )
        bindLinkIcon(
            layout.findViewById(ResourceIds2.resIdInstagram),
            linkListener,
            socialMedia.instagram,
            DrawableIds.drawableInstagram
        )
        bindLinkIcon(
            layout.findViewById(ResourceIds2.resIdXing),
            linkListener,
            socialMedia.xing,
            DrawableIds.drawableXing
        )
        bindLinkIcon(
            layout.findViewById(ResourceIds2.resIdLinkedIn),
            linkListener,
            socialMedia.linkedIn,
            DrawableIds.drawableLinkedIn
        )
        bindLinkIcon(
            layout.findViewById(ResourceIds2.resIdYoutube),
            linkListener,
            socialMedia.youtube,
            DrawableIds.drawableYoutube
        )
        bindLinkIcon(
            layout.findViewById(ResourceIds2.resIdPinterest),
            linkListener,
            socialMedia.pinterest,
            DrawableIds.drawablePinterest
        )
        bindLinkIcon(
            layout.findViewById(ResourceIds2.resIdTiktok),
            linkListener,
            socialMedia.tiktok,
            DrawableIds.drawableTiktok
        )
        return true
    }

    private fun bindLinkIcon(
        view: ImageView,
        listener: LinkClickListener,
        link: String?,
        @DrawableRes iconRes: Int,
    ) {
        // A null or empty link hides just that icon, so a reused holder does not show an icon left
        // over from another entity.
        if (link.isNullOrEmpty()) {
            hide(view)
            return
        }
        show(view)
        view.setImageResource(iconRes)
        view.setOnClickListener(listener)
        // Stores the URL on the icon's tag, where LinkClickListener reads it back.
        setLinkUrl(view, link)
    }

    // visible when there are rows or at least one social media link
    private fun hasContent(data: EntityInfoData): Boolean {
        // For example, empty rows with null socialMedia give false, while empty rows with
        // non-blank socialMedia give true.
        return !data.rows.isNullOrEmpty() || data.socialMedia?.isBlank() == false
    }

    private class CopyOnLongClickListener : View.OnLongClickListener {
        /**
         * Returns false when the tag holds no pair or the pair's value is null, leaving the long
         * click unconsumed.
         */
        override fun onLongClick(view: View): Boolean {
            // get clipboard pair
            val clipData = getClipboardPair(view) ?: return false
            val label = clipData.first
            val value = clipData.second

            // show copy menu
            ViewUtils.showCopyMenu(
                AppGlobals.getCache().contextProvider.context,
                view,
                label,
                value ?: return false
            )

            // Consumes the long click once the copy menu is shown.
            return true
        }
    }

    /**
     * Inner, so it can read the outer data for tracking exhibitors.
     */
    private inner class LinkClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val link = getLinkUrl(view) ?: return

            val screenName = ScreenType.SOCIAL_MEDIA_LINK.toString()
            // For a link L the object id is "url_" followed by L.
            val objectId = "url_$link"
            val contentType = ContentType.EXTERNAL_URL.toString()
            val exhibitors = data.trackingParams.trackingExhibitors
            AnalyticsTracker.getInstance().logActionEvent(
                screenName,
                objectId,
                contentType,
                exhibitors
            )

            AppUtils.openUrlChoice(link, false)
        }
    }

    companion object {
    }
}

// The clipboard pair and the link URL ride on the view's tag, so the shared listeners can read
// them back from the view they are set on.
private fun setClipboardTag(view: View, pair: Pair<String, String>?) {
    // Overwrites any tag already on the view; a null pair clears it, and the copy listener then
    // returns false.
    view.tag = pair
}

/**
 * as? confirms only that the tag is a Pair; because of erasure, the element types are not checked
 * at runtime.
 */
@Suppress("UNCHECKED_CAST")
private fun getClipboardPair(view: View): Pair<String, String?>? = view.tag as? Pair<String, String?>

private fun setLinkUrl(view: View, link: String) {
    // Shares the tag slot with setClipboardTag, so a single view can carry only one of the two;
    // icons and rows are separate views.
    view.tag = link
}

/**
 * Returns null for any tag that is not a String, and the click then does nothing.
 */
private fun getLinkUrl(view: View): String? = view.tag as? String
