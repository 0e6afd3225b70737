/*
 * Describes the privacy settings page to the page navigation: it creates a PrivacySettingsFragment
 * and reports fixed tracking values. The builder receives a Provider of this page item through
 * injection and passes it on to PageItemBuilder.
 */
package de.elmenex.messeapp.core.fragments

import actions.PageItem
import actions.PageItemBuilder
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject
import javax.inject.Provider

/**
 * The privacy settings page, opened from the profile settings; it shows PrivacySettingsFragment.
 */
class PrivacySettingsPageItem @Inject constructor() : PageItem() {

    /**
     * Built once with the item, so every getTrackingInfo call returns the same instance.
     */
    private val trackingParams = TrackingParams()

    override fun createFragment(): Fragment = PrivacySettingsFragment()

    override fun getTrackingTab(): String = AnalyticsTracker.ScreenType.BASIC.toString()

    override fun getTrackingSection(): String = AnalyticsTracker.ScreenName.SETTINGS.toString()

    override fun getTrackingPageId(): String = AnalyticsTracker.ContentType.BASIC.toString()

    override fun getTrackingInfo(): TrackingParams = trackingParams
}

/**
 * Hilt supplies the provider, which the builder uses to obtain page items.
 */
class PrivacySettingsPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<PrivacySettingsPageItem>
) : PageItemBuilder<PrivacySettingsPageItemBuilder, PrivacySettingsPageItem>(pageItemProvider)
