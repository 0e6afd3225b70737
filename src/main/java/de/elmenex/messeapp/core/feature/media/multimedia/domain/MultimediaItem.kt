/*
 * Immutable image or video entry with its URL and optional title, subtitle and thumbnail, made
 * Parcelable for passing between Android components.
 */
package de.elmenex.messeapp.core.feature.media.multimedia.domain

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MultimediaItem(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val url: String,
    val thumbnailUrl: String?,
    val type: MediaType
) : Parcelable {

    enum class MediaType { IMAGE, VIDEO }
}
