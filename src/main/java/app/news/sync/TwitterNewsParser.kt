/*
 * Fetches news for one source through an authenticated request and stores them with the inherited
 * NewsParser steps. update replaces the base request: it reads a stored token and fills the
 * environment into the source URL. It then follows the same mark, save, flush and ETag order,
 * closing the repositories in its finally block. syncTwitterNews builds a fresh parser for each
 * call and always forces a full sync.
 */
package app.news.sync

import android.util.Log
import app.extensions.isModified
import app.extensions.storeEtag
import app.news.NewsSource
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.JsonWebservice
import io.realm.Realm
import javax.inject.Inject
import security.keystore.KeystoreHelper

@Suppress("Unused")
class TwitterNewsParser(realm: Realm, newsSource: NewsSource): NewsParser(realm, newsSource) {

    @Inject
    lateinit var jsonWebservice: JsonWebservice

    private val tag = TwitterNewsParser::class.java.simpleName

    companion object {
        fun syncTwitterNews(realm: Realm, newsSource: NewsSource): Boolean {
            val parser = TwitterNewsParser(realm, newsSource)
            return parser.update(true)
        }
    }

    init {
        AppGlobals.getCache().inject(this)
    }

    override fun update(isFullSync: Boolean): Boolean {
        try {
            // Without a stored token under this key the method returns false before any request;
            // the finally block still closes the repositories.
            val jwt = KeystoreHelper.get("jwt_app_device") ?: return false
            // The literal placeholder {$environmentKind} is replaced case-sensitively (the
            // backslash only escapes the dollar sign); a URL without it is used unchanged.
            val url = newsSource.url.replace(
                    oldValue = "{\$environmentKind}",
                    newValue = AppUtils.getEnvironment(),
                    ignoreCase = false
            )
            val webserviceCall = jsonWebservice.twitterNews(jwt, url)
            val response = webserviceCall.execute()
            val errorCode = AppUtils.getRootId(response.raw())
            if (errorCode == 403) {
                Log.w(tag, "webservice not available: $url")
                return true
            } else if (!response.raw().isModified() && !isFullSync) {
                Log.i(tag, "skip unmodified webservice: $url")
                response.raw().storeEtag()
                return true
            }

            // Here the response body is the item list itself, passed straight to saveNewsItems.
            val newsListResponse = response.body() ?: return false
            deleteOldNewsItems()
            saveNewsItems(newsListResponse)

            /**
             * Flush all repositories
             */
            flushRepositories()

            response.raw().storeEtag()
            return true
        } catch (ex: Throwable) {
            Log.e(tag, "failed", ex)
            return false
        } finally {
            closeRepositories()
        }
    }
}
