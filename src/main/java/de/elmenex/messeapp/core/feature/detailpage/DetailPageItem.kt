/*
 * Base for pages showing one entity. A subclass names the entity class and banner place kind, the
 * caller sets entityId, and createFragment packs these into Params on a new fragment. Tracking
 * page id, section and tab are null, and every call gets the same TrackingParams.
 */
package de.elmenex.messeapp.core.feature.detailpage

import android.annotation.SuppressLint
import android.os.Parcelable

import actions.PageItem

import de.elmenex.messeapp.core.tracking.TrackingParams

import detailpage.DetailPageFragment

import kotlinx.parcelize.Parcelize

abstract class DetailPageItem<E> : PageItem() {

    /**
     * Must be assigned before createFragment, or reading this lateinit throws.
     */
    lateinit var entityId: String

    // Detail pages never provide these texts themselves
    override fun getTrackingPageId(): String? = null

    override fun getTrackingSection(): String? = null

    override fun getTrackingTab(): String? = null

    private val trackingInfoValue: TrackingParams = TrackingParams()
    final override fun getTrackingInfo(): TrackingParams = trackingInfoValue

    abstract fun getEntityClass(): Class<E>

    abstract fun getBannerPlaceKind(): String?

    @Suppress("UNCHECKED_CAST")
    override fun createFragment(): DetailPageFragment {
        // Subclasses can override createRequest to supply another fragment; that fragment receives
        // the params and is returned.
        val request = createRequest()
        request.setParams(
            Params(
                entityClass = getEntityClass() as Class<Any>,
                entityId = entityId,
                bannerPlaceKind = getBannerPlaceKind(),
            ),
        )
        return request
    }

    @SuppressLint("MissingSuperCall")
    override fun onPageHidden() {
        // Nothing to do by default
    }

    open fun createRequest(): DetailPageFragment = DetailPageFragment.newInstance()

    @Parcelize
    data class Params(
        val entityClass: Class<Any>,
        val entityId: String,
        val bannerPlaceKind: String?
    ) : Parcelable
}
