/*
 * Page item for the profile detail page that creates a UserProfileDetailPageFragment and has no
 * banner place kind. Its entity ID stays empty because the helper's createQuery ignores it.
 */
package app.hilt.fragment

import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem
import de.elmenex.messeapp.core.match.data.UserProfile
import javax.inject.Inject

class UserProfileDetailPageItem @Inject constructor() : DetailPageItem<UserProfile>() {

    init {
        entityId = ""
    }

    override fun getBannerPlaceKind(): String? = null

    override fun getEntityClass(): Class<UserProfile> = UserProfile::class.java

    override fun createRequest(): UserProfileDetailPageFragment = UserProfileDetailPageFragment.create()
}
