/*
 * Models an entity info block whose data is handed whole to one SocialMediaItem for display: an
 * entity id, labelled rows, social media links and tracking parameters. Each row carries a label
 * and a value, plus an optional clipboard pair and an optional click callback. A row can also be
 * built from a string resource id instead of literal text. The social media links hold one
 * optional URL per network, and isBlank tells callers when none of them is usable.
 */
package app.sections4

import app.sections.SocialMediaItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.TrackingParams

class EntityInfoBlock : SectionBlock.DataBlock<EntityInfoBlock.EntityInfoData>() {
    data class EntityInfoData(
        val entityId: String? = null,
        val rows: List<EntityInfoRow>? = null,
        val socialMedia: SocialMediaUrls? = null,
        val trackingParams: TrackingParams = TrackingParams()
    ) : BlockData
    
    /**
     * The whole EntityInfoData goes to one SocialMediaItem, so this block always yields exactly one item,
     * whatever the rows hold.
     */
    override fun doCreateSections(data: EntityInfoData): List<SocialMediaItem> = listOf(
        SocialMediaItem(data = data)
    )
    
    /**
     * Only label and value are required, so a plain row has no clipboard action and no click
     * handling.
     */
    data class EntityInfoRow(
        val label: String,
        val value: String,
        val clipboardTag: Pair<String, String>? = null,
        val onClick: (() -> Unit)? = null
    ) {
        // Resolves the label through AppUtils.resString when the row is built, so the row stores
        // the text rather than the resource id.
        constructor(
            labelRes: Int,
            value: String,
            clipboardTag: Pair<String, String>? = null,
            onClick: (() -> Unit)? = null
        ) : this(
            label = AppUtils.resString(labelRes),
            value = value,
            clipboardTag = clipboardTag,
            onClick = onClick
        )
    }
    
    data class SocialMediaUrls(
        val facebook: String? = null,
        val twitter: String? = null,
        val instagram: String? = null,
        val xing: String? = null,
        val linkedIn: String? = null,
        val youtube: String? = null,
        val pinterest: String? = null,
        val tiktok: String? = null
    ) {
        /**
         * True only when all eight links are null, empty or whitespace; for example, a lone
         * twitter value of " " still counts as blank.
         */
        fun isBlank() =
            facebook.isNullOrBlank() &&
                    twitter.isNullOrBlank() &&
                    instagram.isNullOrBlank() &&
                    xing.isNullOrBlank() &&
                    linkedIn.isNullOrBlank() &&
                    youtube.isNullOrBlank() &&
                    pinterest.isNullOrBlank() &&
                    tiktok.isNullOrBlank()
    }
}
