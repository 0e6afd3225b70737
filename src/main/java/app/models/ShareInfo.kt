/*
 * Holds a share's subject and text, plus the page, item and exhibitor fields used for tracking it.
 */
package app.models

import app.exhibitor.Exhibitor

data class ShareInfo(
    val subject: String?,
    val text: String?,
    val trackingPageType: String?,
    val trackingContentType: String?,
    val trackingItemName: String?,
    val trackingItemId: String?,
    val trackingExhibitors: List<Exhibitor>?
)
