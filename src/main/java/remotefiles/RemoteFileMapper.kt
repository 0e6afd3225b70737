/*
 * Turns page items into document media entries, dropping items whose content type mentions image
 * or video, sorting by image URL and numbering untitled files by their position after sorting.
 */
package remotefiles

import app.data.realm.RealmPageItem
import app.documents.DocumentMedia
import app.res.ResourceIds
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject

class RemoteFileMapper @Inject constructor() {
    /**
     * Matching is by substring, so "image/png" is dropped, while a null type counts as empty and
     * is kept; the zero-based index plus one numbers the first untitled file 1.
     */
    fun toItems(remoteFiles: List<RealmPageItem>): List<DocumentMedia> {
        return remoteFiles
            .filterNot { it.contentType.orEmpty().contains("image") || it.contentType.orEmpty().contains("video") }
            .sortedBy { it.imageUrl }
            .mapIndexed { index, item ->
                DocumentMedia(
                    id = item.id,
                    title = item.title ?: AppUtils.formatResString(ResourceIds.numberedFileName, index + 1),
                    subtitle = item.size?.toInt()?.let {
                        // Decimal megabytes: a size of 2,500,000 gives 2.5, and a null size leaves
                        // the subtitle null.
                        val filesize = it.toDouble() / 1000000
                        AppUtils.formatResString(ResourceIds.fileSizeMb, filesize)
                    },
                    url = item.url,
                    thumbnailUrl = item.thumbnailUrl,
                    contentType = item.contentType.orEmpty()
                )
            }
    }
}
