/*
 * Downloads one news source's feed with the injected OkHttpClient, parses it with an XmlPullParser
 * into NewsItemJson objects, and saves them through NewsParser's inherited steps. update uses the
 * HTTP status, and the isModified check, to decide whether to parse at all. readFeed gathers the
 * text of each item's child tags into a map, toJson picks fields from that map with fallbacks, and
 * parseDate tries fixed patterns in turn. The repositories are closed on every outcome.
 */
package app.news.sync

import android.util.Log
import app.extensions.isModified
import app.extensions.storeEtag
import app.news.NewsSource
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.NewsItemJson
import io.realm.Realm
import java.io.Reader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * News of an RSS 2.0 or Atom feed source: every item (entry) becomes a news item of the source,
 * with title, link, description (summary/content), publish date and the thumbnail or enclosure
 * image. The ids are the source id plus the item's guid (id, else link).
 */
open class RssNewsParser(realm: Realm, newsSource: NewsSource) : NewsParser(realm, newsSource) {

    /**
     * Filled by the inject call in init, which runs inside the constructor, so it is set before
     * update can be called.
     */
    @Inject
    lateinit var client: OkHttpClient

    private val tag = RssNewsParser::class.java.simpleName

    companion object {
        fun syncRssNews(realm: Realm, newsSource: NewsSource): Boolean {
            // Runs a non-full sync, so an unmodified response skips the parse.
            return RssNewsParser(realm, newsSource).update(false)
        }

        /**
         * Tried in this order, RFC 822 patterns first; the first pattern that parses wins.
         */
        private val rfc822 = arrayOf("EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss zzz", "dd MMM yyyy HH:mm:ss Z")
        private val iso8601 = arrayOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

        private fun parseDate(text: String?): Date? {
            if (text.isNullOrBlank()) return null
            for (pattern in rfc822 + iso8601) {
                try {
                    // A new SimpleDateFormat per attempt, since that class is not thread-safe.
                    // Locale.ENGLISH lets English day and month names parse on any device locale.
                    return SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim())
                } catch (ignored: ParseException) {
                }
            }
            return null
        }
    }

    init {
        AppGlobals.getCache().inject(this)
    }

    override fun update(isFullSync: Boolean): Boolean {
        try {
            // The placeholder {$environmentKind} in the stored url is replaced with the value of
            // AppUtils.getEnvironment() before the request.
            val url = newsSource.url.replace("{\$environmentKind}", AppUtils.getEnvironment())
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.code == 403) {
                    Log.w(tag, "webservice not available: $url")
                    return true
                } else if (!response.isModified() && !isFullSync) {
                    Log.i(tag, "skip unmodified webservice: $url")
                    response.storeEtag()
                    return true
                }
                // Any other failure status returns false with the stored items untouched; the
                // finally block still closes the repositories.
                if (!response.isSuccessful) return false

                // The whole feed is parsed before anything is deleted, so a parse error reaches
                // the catch block and leaves the old items in place.
                val items = readFeed(response.body!!.charStream())

                // Order matters: the old items are deleted, the new ones are saved and flushed,
                // and only then is the ETag stored. A failure before that point means the next run
                // fetches the feed again.
                deleteOldNewsItems()
                saveNewsItems(items)
                flushRepositories()
                response.storeEtag()
                return true
            }
        } catch (ex: Throwable) {
            // Catches Throwable, so errors as well as exceptions end as false.
            Log.e(tag, "failed", ex)
            return false
        } finally {
            closeRepositories()
        }
    }

    private fun readFeed(reader: Reader): ArrayList<NewsItemJson> {
        // The factory is not namespace-aware by default, so prefixed tags keep names such as
        // "media:thumbnail", which the branches below compare against.
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(reader)

        val items = ArrayList<NewsItemJson>()
        // Null outside an item, so channel-level tags such as the feed's own title fall into the
        // empty branch below.
        var fields: MutableMap<String, String>? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            when (parser.eventType) {
                XmlPullParser.START_TAG -> when {
                    // A new map for each item or entry; an item nested inside another would
                    // discard the outer one's fields.
                    name == "item" || name == "entry" -> fields = HashMap()
                    fields == null -> {}
                    // Atom links carry href. Only a missing rel or rel="alternate" is kept, so
                    // rel="self" is skipped. An RSS <link> with text has no href and goes to the
                    // text branch.
                    name == "link" && parser.getAttributeValue(null, "href") != null -> {
                        val rel = parser.getAttributeValue(null, "rel")
                        // Plain assignment, so the last matching link wins, unlike the putIfAbsent
                        // fields.
                        if (rel == null || rel == "alternate") fields["link"] = parser.getAttributeValue(null, "href")
                    }
                    name == "media:thumbnail" || name == "enclosure" || name == "media:content" -> {
                        val image = parser.getAttributeValue(null, "url")
                        val type = parser.getAttributeValue(null, "type")
                        // media:thumbnail is always taken. An enclosure or media:content is taken
                        // only without a type or with an image type, so type="audio/mpeg" is
                        // skipped. The first image found wins.
                        if (image != null && (name == "media:thumbnail" || type == null || type.startsWith("image"))) {
                            fields.putIfAbsent("image", image)
                        }
                    }
                    else -> {
                        // nextText throws when the tag has child elements, such as markup inside
                        // content; such a tag is then ignored.
                        val text = try { parser.nextText() } catch (ex: Exception) { null }
                        // A repeated tag keeps its first non-blank text.
                        if (!text.isNullOrBlank()) fields.putIfAbsent(name, text.trim())
                    }
                }
                XmlPullParser.END_TAG -> if ((name == "item" || name == "entry") && fields != null) {
                    // toJson returns null for an item without a title, and that item is dropped.
                    toJson(fields)?.let { items.add(it) }
                    fields = null
                }
            }
        }
        return items
    }

    private fun toJson(fields: Map<String, String>): NewsItemJson? {
        // An item without title or media:title yields null and is not saved.
        val title = fields["title"] ?: fields["media:title"] ?: return null
        val link = fields["link"]
        // The id falls back from guid, to id, to link, to title. In source s3, guid a1 gives
        // "s3/a1". The id stays the same across syncs only while the fallback value does.
        val guid = fields["guid"] ?: fields["id"] ?: link ?: title
        // Positional constructor arguments; link is passed twice, once in the fourth-from-start
        // slot and again last.
        return NewsItemJson(
                "${newsSource.id}/$guid", null,
                parseDate(fields["pubDate"] ?: fields["published"] ?: fields["updated"] ?: fields["dc:date"]),
                title, null,
                fields["description"] ?: fields["summary"] ?: fields["content"] ?: fields["media:description"],
                null, link, fields["image"], null, null, null, null, null, null, link)
    }
}
