package de.elmenex.hh.pageitem

import app.pages.ProfileSettingsPageItem
import app.pages.ProfileSettingsPageItemBuilder
import javax.inject.Provider

/**
 * Profile settings page of the branded app: the core page item, opening BrandingProfileSettingsActivity_.
 */
class BrandingProfileSettingsActivityProvider : ProfileSettingsPageItemBuilder(Provider { BrandingProfileSettingsPageItem() }) {

    class BrandingProfileSettingsPageItem : ProfileSettingsPageItem() {
        init {
            setActivityClass(BrandingProfileSettingsActivity_::class.java)
        }
    }
}
