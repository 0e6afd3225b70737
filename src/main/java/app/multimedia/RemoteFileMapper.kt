package app.multimedia

import app.data.realm.RealmPageItem
import de.elmenex.messeapp.core.feature.media.multimedia.domain.MultimediaItem
import javax.inject.Inject

class RemoteFileMapper @Inject constructor() {

    /**
     * Items whose type matches neither image nor video are dropped; empty input yields an empty
     * list.
     */
    fun toMultimediaItems(remoteFiles: List<RealmPageItem>): List<MultimediaItem> {
        return remoteFiles
            //filter and convert each remote file to a pair
            //second part of this pair is the multimedia type of this element
            .mapNotNull { remoteFile ->
                when {
                    // Substring match, checked before video, so a type containing both words
                    // becomes IMAGE.
                    remoteFile.contentType.orEmpty().contains("image") -> Pair(remoteFile, MultimediaItem.MediaType.IMAGE)
                    remoteFile.contentType.orEmpty().contains("video") -> Pair(remoteFile, MultimediaItem.MediaType.VIDEO)
                    else -> null
                }
            }
            // sort by the position of the remote file
            .sortedWith(RemoteFileComparator())
            // convert each pair to a multimedia item
            .map { (remoteFile, mediaType) ->
                MultimediaItem(
                    id = remoteFile.id,
                    title = remoteFile.title,
                    subtitle = remoteFile.subtitle,
                    url = remoteFile.url,
                    thumbnailUrl = remoteFile.thumbnailUrl,
                    type = mediaType
                )
            }
    }


    /**
     * Orders by position only; sortedWith is stable, so equal positions keep input order.
     */
    class RemoteFileComparator : Comparator<Pair<RealmPageItem, MultimediaItem.MediaType>> {
        override fun compare(
            lhs: Pair<RealmPageItem, MultimediaItem.MediaType>,
            rhs: Pair<RealmPageItem, MultimediaItem.MediaType>
        ): Int = compareValues(lhs.first.position, rhs.first.position)
    }

}
