/*
 * Marks a page item as video when its content type contains "video"; null counts as not video.
 */
package de.elmenex.messeapp.core.fragments

import app.data.realm.RealmPageItem

fun RealmPageItem.isVideo() = containsVideo(this)

private fun containsVideo(it: RealmPageItem) =
        it.contentType?.contains("video") == true
