/*
 * Shows a carousel of news items from the section data, one card per item, each with the
 * exhibitor's country and logo and a background that reflects the bookmark state. The base
 * carousel section asks getItems for the list, then calls createItemHolder and bindItem for each
 * card. A click logs a select-content analytics event and opens a story page built from all item
 * ids plus the clicked item's position.
 */
package app.sections

import actions.PageItem
import adapters.CarouselSection
import adapters.ItemHolder
import android.view.LayoutInflater
import android.view.View
import app.binding.NewsStoryItemBinding
import app.news.NewsItem
import app.news.NewsItemRepository
import app.res.DrawableIds
import app.sections4.NewsStoriesBlock.NewsStoriesData
import com.squareup.picasso.Picasso
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName

/**
 * The id, visibleItemCount and data go to the base section; showHeader is kept only to drive
 * isElevated.
 */
class NewsStoryAdapter(
    id: String?,
    visibleItemCount: Int,
    private val data: NewsStoriesData,
    showHeader: Boolean,
) : CarouselSection<NewsItem, NewsStoryAdapter.ItemViewHolder>(
    id,
    visibleItemCount,
    data
) {
    /**
     * Get the list of news stories.
     */
    protected override fun getItems(): List<NewsItem> = this.stories

    /**
     * A holder for a news item.
     */
    abstract class ItemViewHolder(view: View) :
        ItemHolder<NewsItem, ItemViewHolder>(view)

    class NewsStoryViewHolder(val binding: NewsStoryItemBinding) :
        ItemViewHolder(binding.getRoot())

    /**
     * Holders of any other ItemViewHolder subclass stay unbound, so a new holder type needs its
     * own branch here.
     */
    override fun bindItem(holder: ItemViewHolder, item: NewsItem) {
        if (holder is NewsStoryViewHolder) {
            this.bindStory(holder, item)
        }
    }

    /**
     * Bind news story to view.
     */
    private fun bindStory(holder: NewsStoryViewHolder, story: NewsItem) {
        val binding = holder.binding

        // get exhibitor
        val exhibitor = story.exhibitor

        // When the story has no exhibitor, the country passed here is null.
        binding.countryText.setText(exhibitor?.country)

        // The pending Picasso load is cancelled before the placeholder is set because holders are
        // recycled: an earlier load for another item could otherwise finish later and overwrite
        // the placeholder.
        if (exhibitor?.logoUrl == null) {
            Picasso.get().cancelRequest(binding.logoImage)
            binding.logoImage.setImageResource(DrawableIds.drawableLogoPlaceholder)
        } else {
            Picasso.get().load(exhibitor?.logoUrl).into(binding.logoImage)
        }

        // The bookmark record is read on every bind, so the background follows the current
        // favorite flag each time the card is rebound.
        if (!bookmarks.getRecord(story).isFavorite) {
            binding.container.setBackgroundResource(DrawableIds.drawableCardBackground)
        } else {
            binding.container.setBackgroundResource(DrawableIds.drawableCardBackgroundBookmarked)
        }
    }

    /**
     * Create new item holder.
     */
    override fun createItemHolder(view: View, type: Int): NewsStoryViewHolder {
        return NewsStoryViewHolder(
            NewsStoryItemBinding.inflate(LayoutInflater.from(view.context))
        )
    }

    override fun onAttached() {
        super.onAttached()
        // close repository
        bookmarks.close()
    }

    /**
     * Get navigator to use for opening items.
     */
    protected override fun getNavigator(): PageItem {
            TODO("Not yet implemented")
        }

    override fun isVisible(): Boolean {
        // Hides the whole section when the data holds no news items.
        return !data.newsItems.isEmpty()
    }

    /**
     * The subtitle is the section title read from the data at construction.
     */
    override fun getSubtitle(): String {
            return title

        }

    /**
     * Unregisters only while bound, so a stop without an earlier bind skips unregister.
     */
    override fun onStop() {
        super.onStop()
        if (this.isBound) {
            unregister()
        }
    }

    /**
     * Elevation follows the showHeader flag given to the constructor.
     */
    override val isElevated: Boolean
        get() = this.showHeader

    /**
     * Handle clicked item.
     */
    protected override fun onItemClick(view: View, entity: NewsItem) {
        // update navigator items
        val items: List<String> = data.newsItems.map { it.realmId }

        // get item position
        val position = data.newsItems.indexOf(entity)

        // track click
        val objectId = data.trackingParams.trackingName + "_sectionNewsStory"
        val objectName =
            entity.content + "_" + ScreenName.NEWS_STORY
        val contentType = ContentType.NEWS_STORY.toString()

        // The list always holds exactly one entry, which is null when the story has no exhibitor.
        val exhibitors = buildList {
            add(entity.exhibitor)
        }

        AnalyticsTracker.getInstance().logSelectContent(objectId, objectName, contentType, exhibitors)

        // navigate to page
        provider
            .storyBuilder()
            .withNewsItemIds(items)
            .withPosition(position)
            .build()
            .open()
    }

    /**
     * getItems returns this field, read once at construction, while isVisible and onItemClick read
     * data.newsItems each time they run.
     */
    private val stories: List<NewsItem> = data.newsItems

    private val title: String = data.sectionTitle

    /**
     * Bookmark repository.
     */
    private val bookmarks: NewsItemRepository = NewsItemRepository.builder().build()

    /**
     * Stored as a field because a property getter such as isElevated cannot read a constructor
     * parameter.
     */
    private val showHeader: Boolean = showHeader

    companion object {
    }
}
