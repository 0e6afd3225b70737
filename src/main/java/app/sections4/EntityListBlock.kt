/*
 * Shows a counted list of news items taken from the section settings and routes each tap to a
 * matching page. A click first marks the matching record active in the activity's secondary Realm.
 * It then builds a story, in-app web page, external link or news detail destination, and logs an
 * analytics select-content event for the last three. Binding fills in the title, tags and image
 * for each item. When largeLayout is set, it uses a five-line description and shows a tags
 * subtitle. The navigator opens the full news list, filtered by the settings' entity type filter.
 */
package app.sections4

import adapters.CountedSection
import android.view.View
import actions.PageItem
import util.CategoryUtils
import app.extensions.hide
import app.extensions.show
import app.news.NewsItem
import app.news.NewsType
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.ResourceIds
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.pageitem.list.ListPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker

class EntityListBlock(
    blockId: String? = null,
    limit: Int,
    private val settings: NewsSectionSlider.SectionData,
    private val sectionId: String? = null,
    isShadowed: Boolean,
    private val largeLayout: Boolean = false
) : CountedSection<NewsItem>(blockId, limit, settings, largeLayout) {
    private val title = settings.sectionTitle
    
    /**
     * Returns the settings list as is, so the bound items and the placeholder count both come from
     * settings.newsItems.
     */
    override fun getItems(): List<NewsItem> {
        return settings.newsItems
    }
    
    override fun hasExtraFooter(): Boolean = largeLayout

    override fun onItemClick(view: View, entity: NewsItem) {
        // With no current activity, or an activity without a secondary Realm, the click does
        // nothing at all, not even tracking.
        AppGlobals.cache.activityHolder.activity?.let { activity ->
            val realm = activity.secondaryRealm ?: return@let

            val record = CategoryUtils.findRecord(realm, entity, true)
            // The active flag is written inside a Realm transaction, because managed Realm objects
            // can only be changed within one.
            realm.executeTransaction {
                record.setActive(true)
            }

            val component = provider
            // Stories open by realmId; every other type uses id and goes through the URL branches
            // below.
            val builder = if (entity.type == NewsType.STORY) {
                component.storyBuilder().withNewsItemIds(listOf(entity.realmId))
            } else {
                val section = entity
                // For example, trackingName "home" and sectionId "s1" give "home_s1"; a null
                // sectionId is concatenated as the text "null".
                val eventId = settings.trackingParams.trackingName + "_" + sectionId
                // The exhibitor becomes the only category when present; otherwise the category
                // list is empty.
                val categories = listOfNotNull(section.exhibitor)
                if (section.externalUrl != null) {
                    // With an external URL, this app setting chooses between an in-app web page
                    // titled with the content and the external link builder, and each choice is
                    // logged under a different content type.
                    if (AppGlobals.cache.appSettings.isInternalNews) {
                        //track click for in app news page
                        AnalyticsTracker.getInstance().logSelectContent(
                            eventId, section.content + "_" + section.id,
                            AnalyticsTracker.ContentType.NEWS.toString(),
                            categories
                        )
                        component.webPage().setUrl(section.externalUrl).withTitle(section.content)
                    } else {
                        //track click for external URL
                        AnalyticsTracker.getInstance().logSelectContent(
                            eventId, section.externalUrl,
                            AnalyticsTracker.ContentType.EXTERNAL_URL.toString(),
                            categories
                        )
                        component.externalLinkBuilder().setUrl(section.externalUrl)
                    }
                } else {
                    //track click for in app news page
                    AnalyticsTracker.getInstance().logSelectContent(
                        eventId, section.content + "_" + section.id,
                        AnalyticsTracker.ContentType.NEWS.toString(),
                        categories
                    )
                    // Without an external URL, the item's own detail page opens, tracked as
                    // content plus id, for example "Opening_42".
                    component.newsDetail().withNewsItemId(section.id)
                }
            }
            // Every branch above yields a builder, so a handled click opens exactly one page.
            PageItem.openPage(builder.build())
        }
    }

    /**
     * The list is titled with the section title from getSubtitle and the settings' contextName.
     */
    override fun getNavigator(): ListPageItem<*> =
        provider.newsList().apply(settings.newsItemListEntityTypeFilter).withTitle(getSubtitle(), settings.contextName).build()

    override fun bindItem(viewHolder: EntityHolder, entity: NewsItem) {
        val activity = AppGlobals.cache.activityHolder.activity
        val binding = viewHolder.binding
        binding.textTitle.text = entity.content
        if (hasExtraFooter()) {
            // joinToString uses its default ", " separator, so tags A and B show as "A, B".
            binding.textSubtitle.text = entity.tags.joinToString { it.name }
            binding.textDescription.setLines(5)
            binding.textSubtitle.show()
        } else {
            binding.textDescription.setLines(2)
            binding.textSubtitle.hide()
        }

        val imageUrl = entity.imageUrl
        if (imageUrl == null) {
            // Cancelling first stops a pending Picasso load on a recycled view from later
            // replacing the placeholder.
            Picasso.get().cancelRequest(binding.image)
            binding.image.setImageResource(DrawableIds.placeholderImage)
        } else {
            Picasso.get().load(imageUrl).into(binding.image)
        }
    }

    override fun bindPlaceholder(viewHolder: ContentHolder) {
        val base = viewHolder.binding
        // The count is the size of the full settings item list.
        base.label.text = AppUtils.formatResString(ResourceIds.itemCountLabel, getItems().size)
        base.image.setImageResource(DrawableIds.placeholderImage)
    }

    override fun getSubtitle(): String = title

    /**
     * Takes the isShadowed constructor value directly.
     */
    override val isElevated: Boolean = isShadowed
}
