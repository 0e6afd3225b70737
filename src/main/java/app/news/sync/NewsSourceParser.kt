/*
 * Syncs the list of news sources. The injected native source is saved first. The remote list is
 * then fetched and, when usable, every stored non-NATIVE source is marked unconfirmed, the
 * received sources are saved, and the repository is flushed. The repository is closed in the
 * finally block of update, so one instance serves a single call.
 */
package app.news.sync

import android.util.Log
import app.extensions.isModified
import app.extensions.storeEtag
import app.news.NewsSource
import app.news.NewsSourceRepository
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.JsonS3Webservice
import de.elmenex.messeapp.core.update.json.NewsSourceJson
import repository.BitmaskFlag
import io.realm.Realm
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

class NewsSourceParser(realm: Realm) {

    @Inject
    lateinit var jsonS3Webservice: JsonS3Webservice

    @Inject
    lateinit var nativeNewsSource: NewsSource

    private val tag = NewsSourceParser::class.java.simpleName
    private val newsSources = NewsSourceRepository.builder()
            .setDataSource(BitmaskFlag.NEWS_SOURCE)
            .realm(realm)
            .build()

    init {
        AppGlobals.getCache().inject(this)
    }

    /**
     * Skips any source that reuses the native source's id or declares the type NATIVE. The type is
     * uppercased with a fixed locale, so "native" becomes "NATIVE" and is skipped. A type name
     * with no matching NewsSource.Type throws IllegalArgumentException; that source is logged and
     * skipped without stopping the loop.
     */
    private fun saveNewsSources(sourcesJson: ArrayList<NewsSourceJson>) {
        for (sourceJson in sourcesJson) {
            if (sourceJson.id == nativeNewsSource.id) {
                Log.w(tag, "news source id '${sourceJson.id}' is reserved for native news")
                continue
            }
            val newsSource = NewsSource(sourceJson.id)
            newsSource.setUrl(sourceJson.url)
            try {
                val typeStr = sourceJson.type.uppercase(Locale.ENGLISH)
                newsSource.setType(NewsSource.Type.valueOf(typeStr))
                if (newsSource.getType() == NewsSource.Type.NATIVE) {
                    Log.w(tag, "native news are not supported as news source")
                    continue
                }
                newsSources.save(newsSource)
            } catch (ex: IllegalArgumentException) {
                Log.w(tag, "unknown news type '${sourceJson.type}'. Ignoring news source '${sourceJson.id}'")
            }
        }
    }

    fun update(isFullSync: Boolean): Boolean {
        // Saved outside the try, so the native source is written before the fetch and whatever its
        // result.
        newsSources.save(nativeNewsSource)

        try {
            val webserviceCall = jsonS3Webservice.newsSources()
            val response = webserviceCall.execute()
            val errorCode = AppUtils.getRootId(response.raw())
            val url = jsonS3Webservice.newsSources().request().url.toString()
            if (errorCode == 403) {
                Log.w(tag, "webservice not available: $url")
                return true
            } else if (!response.raw().isModified() && !isFullSync) {
                Log.i(tag, "skip unmodified webservice: " + url)
                response.raw().storeEtag()
                return true
            }
            // Here the ETag is stored before the body is checked, so a null body returns false
            // with the ETag already kept.
            response.raw().storeEtag()

            val newsSourcesResponse = response.body() ?: return false

            // Only non-NATIVE sources are marked unconfirmed, which keeps the native entry saved
            // above out of this marking.
            val query = newsSources.realm
                    .where(NewsSource::class.java)
                    .notEqualTo("typeName", "NATIVE")
            newsSources.setConfirmedForQuery(false, query)

            saveNewsSources(newsSourcesResponse.newsSources)

            newsSources.flush()
            return true
        } catch (ex: Throwable) {
            Log.e(tag, "failed", ex)
            return false
        } finally {
            newsSources.close()
        }
    }
}
