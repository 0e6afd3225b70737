package app.news.video

import app.news.NewsSource
import app.news.sync.RssNewsParser
import io.realm.Realm

/**
 * News of a YouTube source: its url is the channel's or playlist's video feed (Atom), whose entries
 * carry the video link and a media:thumbnail.
 */
class YoutubeNewsParser(realm: Realm, newsSource: NewsSource) : RssNewsParser(realm, newsSource) {

    companion object {
        fun syncYoutubeNews(realm: Realm, newsSource: NewsSource): Boolean {
            return YoutubeNewsParser(realm, newsSource).update(false)
        }
    }
}
