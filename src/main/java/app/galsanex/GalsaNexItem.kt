/*
 * Detail-page item typed to Event records, whose banner placement uses the job-offer banner place
 * name rather than one tied to events.
 */
package app.galsanex

import app.entitytype.EntityType
import app.model.Event
import app.res.OnboardingConfig
import app.share.ShareManager
import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem
import javax.inject.Inject

class GalsaNexItem @Inject constructor(
    private val shareManager: ShareManager,
    private val settings: OnboardingConfig,
) : DetailPageItem<Event>() {
    override fun getEntityClass(): Class<Event> = Event::class.java

    public override fun getBannerPlaceKind(): String =
        EntityType.JOBOFFER.bannerPlaceName
}
