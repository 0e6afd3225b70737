/*
 * Bundles optional tracking values; every field defaults to null, so callers can set only the ones
 * they know.
 */
package de.elmenex.messeapp.core.tracking

import app.exhibitor.Exhibitor

data class TrackingParams(
    val trackingName: String? = null,
    val trackingExhibitors: List<Exhibitor>? = null,
    val trackingItemId: String? = null,
    val trackingItemName: String? = null,
    val trackingCustomDestinationPage: String? = null
)
