package app.news.video

import app.news.NewsSource
import app.news.sync.RssNewsParser
import io.realm.Realm

/**
 * News of a Vimeo source: its url is the user's, channel's or album's video feed (RSS), whose items
 * carry the video link and a media:thumbnail or image enclosure.
 */
class VimeoNewsParser(realm: Realm, newsSource: NewsSource) : RssNewsParser(realm, newsSource) {

    companion object {
        fun syncVimeoNews(realm: Realm, newsSource: NewsSource): Boolean {
            return VimeoNewsParser(realm, newsSource).update(false)
        }
    }
}
