/*
 * Downloads the news list for one news source and rewrites that source's stored news in the Realm
 * database. update fetches the feed, and when the body is usable it runs three steps in a fixed
 * order. First, deleteOldNewsItems marks the source's current items and their child objects
 * unconfirmed. Second, saveNewsItems builds a NewsItem per JSON entry and attaches categories,
 * media, links, persons, tags and an exhibitor through the parse helpers. Third, flushRepositories
 * acts on each repository; all repositories share the Realm given to the constructor and are
 * closed when update ends.
 */
package app.news.sync

import android.util.Log
import app.extensions.isModified
import app.extensions.storeEtag
import app.model3.PersonBinding
import app.model3.PersonBindingRepository
import app.model3.PersonListData
import app.data.realm.MediaItemStore
import app.data.realm.RealmPageItem
import app.news.NewsItem
import app.news.NewsItemRepository
import app.news.NewsSource
import app.news.NewsType
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.JsonS3Webservice
import de.elmenex.messeapp.core.update.json.LinkJson
import de.elmenex.messeapp.core.update.json.NewsItemCategoryRefJson
import de.elmenex.messeapp.core.update.json.NewsItemJson
import de.elmenex.messeapp.core.update.json.NewsItemMediaJson
import de.elmenex.messeapp.core.update.json.NewsItemPersonJson
import de.elmenex.messeapp.core.update.json.TagJson
import io.realm.Realm
import io.realm.RealmList
import util.CategoryUtils
import category.CategoryBinding
import app.entitytype.EntityType
import category.CategoryRepository
import model.InterestCategory
import category.Section
import tags.Tag
import tag.TagStore
import person.FunctionRepository
import dordator.LinkManager
import dordator.RealmLink
import repository.BitmaskFlag
import app.exhibitor.ExhibitorRepository
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

/**
 * Open, with protected deleteOldNewsItems, saveNewsItems, flushRepositories and closeRepositories,
 * so a subclass can override update with another request while reusing the same storage steps.
 */
@Suppress("Unused")
open class NewsParser(realm: Realm, val newsSource: NewsSource) {

    /**
     * Set by the injection call in init, not by the constructor; it is only read inside update,
     * after construction has finished.
     */
    @Inject
    lateinit var jsonS3Webservice: JsonS3Webservice

    /**
     * Each repository below is built on the same Realm with the NEWS data source flag; property
     * initializers run before the init block, in declaration order.
     */
    private val newsItems = NewsItemRepository.builder()
            .setDataSource(BitmaskFlag.NEWS)
            .realm(realm)
            .build()

    private val categoryBindings = CategoryRepository.builder()
            .setDataSource(BitmaskFlag.NEWS)
            .realm(realm)
            .build()

    private val personBindings = PersonBindingRepository.builder()
            .setDataSource(BitmaskFlag.NEWS)
            .realm(realm)
            .build()

    private val mediaBindings = MediaItemStore.builder()
            .setDataSource(BitmaskFlag.NEWS)
            .realm(realm)
            .build()

    private val linkBindings = LinkManager.builder()
            .setDataSource(BitmaskFlag.NEWS)
            .realm(realm)
            .build()

    private val tagBindings = TagStore.builder()
            .setDataSource(BitmaskFlag.NEWS)
            .realm(realm)
            .build()

    /**
     * These four repositories carry no data source flag; in this class they are only queried to
     * resolve ids from the JSON, and they are closed with the others.
     */
    private val categories = Section.builder().realm(realm).build()
    private val persons = PersonListData.builder().realm(realm).build()
    private val functions = FunctionRepository.builder().realm(realm).build()
    private val exhibitors = ExhibitorRepository.builder().realm(realm).build()

    init {
        // Fills jsonS3Webservice; TwitterNewsParser makes the same call again for its own injected
        // field.
        AppGlobals.getCache().inject(this)
    }

    /**
     * Produces a lowercased list of tokens from the title, the subtitle and every tag title, each
     * token followed by ";". If the extracted parts are "Messe" and "Halle", the index becomes
     * "messe;halle;". Locale.ENGLISH keeps the lowercasing independent of the device locale.
     */
    private fun buildSearchIndex(newsItem: NewsItem) {
        val sb = StringBuilder()

        val titleParts = CategoryUtils.extractPartsWithCapitalUmlauts(newsItem.title)
        val synonymParts = CategoryUtils.extractPartsWithCapitalUmlauts(newsItem.subtitle)
        // The list returned for the title collects all the other parts, so it must be mutable.
        titleParts.addAll(synonymParts)
        for (t in newsItem.getTags()) {
            val parts = CategoryUtils.extractPartsWithCapitalUmlauts(t.tagTitle)
            titleParts.addAll(parts)
        }
        for (part in titleParts) {
            sb.append(part.lowercase(Locale.ENGLISH))
            sb.append(";")
        }

        newsItem.setSearchIndex(sb.toString())
    }

    /**
     * Resolves each reference to a category of type NEWS; unknown ids are logged and dropped. A
     * null or empty list still sets an empty binding list on the item.
     */
    private fun parseCategories(newsItem: NewsItem, categoryBindings: ArrayList<NewsItemCategoryRefJson>?) {
        val bindings = RealmList<CategoryBinding>()
        if (categoryBindings != null) {
            for (categoryBindingJson in categoryBindings) {
                val category = categories.findCategory(categoryBindingJson.idRef) { category -> isNewsCategory(category) }
                if (category == null) {
                    Log.w("NewsParser", "unknown category for news item '${newsItem.realmId}', category: ${categoryBindingJson.idRef}")
                    continue
                }
                val binding = CategoryBinding()
                binding.setCategory(category)
                binding.setItemId(newsItem.realmId)
                // A missing direct flag counts as a direct binding.
                binding.setDirect(categoryBindingJson.direct ?: true)
                bindings.add(binding)
            }
        }

        newsItem.setCategoryBindings(bindings)
        this.categoryBindings.applyConfirmedToAll(bindings)
    }

    private fun isNewsCategory(category: InterestCategory): Boolean {
        return category.getType() == EntityType.NEWS
    }

    /**
     * A null id leaves the organization unset, and an unknown id is only logged. Either way a
     * STORY item is then skipped in saveNewsItems, because it has no organization.
     */
    private fun parseExhibitor(newsItem: NewsItem, exhibitorId: String?) {
        if (exhibitorId == null) {
            return
        }
        val exhibitor = exhibitors.findByRealmId(exhibitorId)
        if (exhibitor == null) {
            Log.w("NewsParser", "unknown person for news item '${newsItem.realmId}', exhibitor: $exhibitorId")
        } else {
            newsItem.setOrganization(exhibitor)
        }
    }

    /**
     * Keeps only links that have both a target and a title, storing the title as host and the
     * target as path; a link without a type gets the prefix "url".
     */
    private fun parseLinks(newsItem: NewsItem, linkBindings: ArrayList<LinkJson>?) {
        val links = RealmList<RealmLink>()

        if (linkBindings != null) {
            linkBindings.filter { it.target != null && it.title != null }?.forEach {
                val link = RealmLink()
                link.setPrefix(it.type ?: "url")
                link.setHost(it.title)
                link.setPath(it.target)
                links.add(link)
            }
        }

        newsItem.setLinks(links)
        this.linkBindings.saveLinks(links)
    }

    /**
     * Every media entry is kept, and only the text fields and the content type get defaults. Size
     * and order are parsed as integers: a size of "1024" gives count 1024, while "1 KB" gives
     * null. A non-numeric order leaves position at its default.
     */
    private fun parseMedia(newsItem: NewsItem, mediaItems: ArrayList<NewsItemMediaJson>?) {
        val media = RealmList<RealmPageItem>()

        if (mediaItems != null) {
            for (mediaItemJson in mediaItems) {
                val item = RealmPageItem()
                item.imageUrl = mediaItemJson.url
                item.linkUrl = mediaItemJson.thumbnailUrl
                item.title = mediaItemJson.title ?: ""
                item.subtitle = mediaItemJson.subtitle ?: ""
                item.count = mediaItemJson.size?.toIntOrNull()
                item.contentType = mediaItemJson.contentType ?: "image/*"
                val order = mediaItemJson.order
                if (order != null) {
                    val position = order.toIntOrNull()
                    if (position != null) {
                        item.position = position
                    }
                }
                media.add(item)
            }
        }

        newsItem.setMediaItems(media)
        mediaBindings.saveMediaItems(media)
    }

    /**
     * A binding is kept whenever its person resolves, whatever findFunction returns for
     * functionIdRef; unknown person ids are logged and skipped.
     */
    private fun parsePersons(newsItem: NewsItem, personBindings: ArrayList<NewsItemPersonJson>?) {
        val bindings = RealmList<PersonBinding>()

        if (personBindings != null) {
            for (personBindingJson in personBindings) {
                val binding = PersonBinding()
                val person = persons.findPerson(personBindingJson.idRef)
                if (person == null) {
                    Log.w("NewsParser", "unknown person for news item '${newsItem.realmId}', person: ${personBindingJson.idRef}")
                    continue
                }
                binding.setPerson(person)
                binding.setFunction(functions.findFunction(personBindingJson.functionIdRef))
                bindings.add(binding)
            }
        }

        newsItem.setPersonBindings(bindings)
        this.personBindings.applyConfirmation(bindings)
    }

    /**
     * Creates a new Tag for each JSON entry carrying only its name; existing tags are not looked
     * up here.
     */
    private fun parseTags(newsItem: NewsItem, tagBindings: ArrayList<TagJson>?)
    {
        val bindings = RealmList<Tag>()

        if (tagBindings != null)
        {
            for (tagBindingJson in tagBindings) {
                val binding = Tag()
                binding.tagName = tagBindingJson.tagName
                bindings.add(binding)
            }
        }
        newsItem.setTags(bindings)
        this.tagBindings.saveAll(bindings)
    }

    /**
     * Called from the finally block of update, so it runs after success, failure and early returns
     * alike; a second update on the same instance would work on closed repositories.
     */
    protected fun closeRepositories() {
        newsItems.close()
        categories.close()
        categoryBindings.close()
        personBindings.close()
        mediaBindings.close()
        linkBindings.close()
        persons.close()
        functions.close()
        exhibitors.close()
        tagBindings.close()
    }

    /**
     * Must run after saveNewsItems, so that each repository sees the unconfirmed marks from
     * deleteOldNewsItems together with the objects the parse helpers handed over.
     */
    protected fun flushRepositories() {
        newsItems.handleUnconfirmedData()
        categoryBindings.flush()
        personBindings.flush()
        mediaBindings.flush()
        linkBindings.unconfirmedLinks
        tagBindings.flush()
    }

    /**
     * Returns true when the sync counts as done, including the 403 and unmodified cases where
     * nothing is written. It returns false on a missing body or on any exception.
     */
    open fun update(isFullSync: Boolean): Boolean {
        try {
            val call = jsonS3Webservice.news()
            val response = call.execute()
            val errorCode = AppUtils.getRootId(response.raw())
            val url = call.request().url.toString()

            // A 403 root id means the feed is unavailable: the stored news stay as they are and
            // the result is still true.
            if (errorCode == 403) {
                Log.w("NewsParser", "webservice not available: $url")
                return true
            } else if (!response.raw().isModified() && !isFullSync) {
                Log.i("NewsParser", "skip unmodified webservice: $url")
                response.raw().storeEtag()
                return true
            }

            val newsItemsResponse = response.body()

            // A null body returns false before deleteOldNewsItems, so the stored news of this
            // source are left unmarked.
            if (newsItemsResponse == null) {
                return false
            } else {
                // Marking comes before saving, and flushRepositories runs after it, so that the
                // flush sees both the old marks and the new data.
                deleteOldNewsItems()
                saveNewsItems(newsItemsResponse.newsItems)
                /**
                 * Flush all repositories
                 */
                 flushRepositories()

                // The ETag is stored only after the save and flush succeed; if any step throws, it
                // is not stored and the catch returns false.
                response.raw().storeEtag()
                return true
            }
        } catch (ex: Exception) {
            Log.e("NewsParser", "failed", ex)
            return false
        } finally {
            closeRepositories()
        }
    }

    /**
     * Store the updated news to the database.
     */
    protected fun saveNewsItems(newsList: ArrayList<NewsItemJson>) {
        // Each JSON entry becomes a fresh NewsItem tied to this parser's source, and its category
        // gets a search key derived from the title.
        for (newsItemJson in newsList) {
            val newsItem = NewsItem()
            newsItem.setNewsSource(newsSource)
            newsItem.setRealmId(newsItemJson.id)
            newsItem.setTitle(newsItemJson.title)
            newsItem.setCategory(CategoryUtils.toSearchKey(newsItemJson.title))
            newsItem.setSubtitle(newsItemJson.subtitle)
            newsItem.setDescription(newsItemJson.text)
            newsItem.setLink(newsItemJson.url)
            newsItem.setPublishDate(newsItemJson.date)
            newsItem.setImage(newsItemJson.logo)
            newsItem.setImageUrl(newsItemJson.backgroundImageUrl)
            // Type names map onto NewsType case-sensitively: "STORY" gives STORY, while "story",
            // an unknown name or null gives UNKNOWN.
            val typeName = newsItemJson.type
            val type = if (typeName != null) {
                try {
                    NewsType.valueOf(typeName)
                } catch (ex: Exception) {
                    Log.w("NewsParser", "unknown type name '$typeName', setting to UNKNOWN")
                    NewsType.UNKNOWN
                }
            } else {
                NewsType.UNKNOWN
            }
            newsItem.setType(type)
            newsItem.setExternalLink(newsItemJson.externalUrl)

            parseCategories(newsItem, newsItemJson.categoryIds)
            parseMedia(newsItem, newsItemJson.mediaItems)
            parseLinks(newsItem, newsItemJson.links)
            parsePersons(newsItem, newsItemJson.persons)
            parseTags(newsItem, newsItemJson.tags)
            parseExhibitor(newsItem, newsItemJson.exhibitorId)

            // A STORY is stored only with at least one media item and a resolved exhibitor. For
            // example, a story with two media items but an unknown exhibitorId is logged and never
            // copied to Realm.
            if (newsItem.getType() == NewsType.STORY &&
                    (newsItem.getMediaItems().isEmpty() || newsItem.getOrganization() == null)) {
                Log.w("NewsParser", "Skip news story ${newsItem.realmId} (\"${newsItem.title}\") because it has no media or no organization attached.")
                continue
            }

            val storedItem = newsItems.copyToRealm(newsItem)
            // The search index is built on the object returned by copyToRealm, not on the
            // unmanaged newsItem.
            buildSearchIndex(storedItem)
        }
    }

    /**
     * Removes nothing itself. It selects every item whose newsSource.realmId equals this parser's
     * source id, then marks those items unconfirmed. Their category bindings, person bindings,
     * media items, links and tags are marked the same way. Items of other sources are not touched.
     */
    protected fun deleteOldNewsItems() {
        val itemsOfCurrentSource = newsItems.realm
                .where(NewsItem::class.java)
                .equalTo(CategoryUtils.fieldPath("newsSource", "realmId"), newsSource.id)
                .findAll()
        newsItems.setConfirmedForAll(false, itemsOfCurrentSource)

        val categoryBindings = ArrayList<CategoryBinding>()
        // distinct drops objects shared by several items, so each object is passed once.
        itemsOfCurrentSource.forEach { categoryBindings.addAll(it.getCategoryBindings()) }
        this.categoryBindings.setConfirmation(false, categoryBindings.distinct())

        val personBindings = ArrayList<PersonBinding>()
        itemsOfCurrentSource.forEach { personBindings.addAll(it.getPersonBindings()) }
        this.personBindings.setConfirmation(false, personBindings.distinct())

        val mediaItems = ArrayList<RealmPageItem>()
        itemsOfCurrentSource.forEach { mediaItems.addAll(it.getMediaItems()) }
        mediaBindings.setConfirmation(false, mediaItems.distinct())

        val links = ArrayList<RealmLink>()
        itemsOfCurrentSource.forEach { links.addAll(it.getLinks()) }
        linkBindings.setConfirmation(false, links.distinct())

        val tags = ArrayList<Tag>()
        itemsOfCurrentSource.forEach { tags.addAll(it.getTags()) }
        tagBindings.setConfirmation(false, tags.distinct())
    }

    companion object
}
