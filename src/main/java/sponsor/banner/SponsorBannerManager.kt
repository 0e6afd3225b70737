/*
 * Builds banner places for splash, switching, sandwich and gallery slots, each time making sure a
 * sponsor place record exists in the sponsor store and reading its settings with global sponsor
 * config values as fallbacks. getBannersForPlace then finds that place in the current activity's
 * Realm, collects its sponsors, sometimes adding rule-matched ones, and turns them into shuffled
 * banners. View and click callbacks log analytics events with the sponsor's tracking info, and a
 * click also builds the URL action. If the place record is missing from the activity's Realm,
 * lookup yields an empty list.
 */
package sponsor.banner

import app.res.AppGlobals
import banner.BannerPlace
import banner.BannerPlace.Property
import banners.SponsorBanner
import de.elmenex.messeapp.core.tools.ActionType
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import repository.BitmaskFlag
import io.realm.Realm
import javax.inject.Inject
import javax.inject.Singleton
import sponsordata.PageFilter as PlaceRule
import sponsordata.Sponsor as RoutingModel
import sponsordata.SponsorPlace as Section
import sponsordata.SponsorBindingComponent as SectionStore
import sponsordata.Advertiser as TrackingInfo
import actions.AppComponent
import provider.BannerProvider
import util.CategoryUtils

@Singleton
class SponsorBannerManager @Inject constructor(
    private val pageManager: AppComponent,
) : BannerProvider {
    /**
     * Splash places never clean duplicates; display time and delay are read from the stored place,
     * with the config values passed as fallbacks.
     */
    fun createSplashBannerPlace(splashBannerPlaceId: String): BannerPlace {
        val splashSection = getOrCreateSponsorPlace(splashBannerPlaceId, SPONSOR_SPLASHSCREEN)
        return BannerPlace(splashBannerPlaceId, SPONSOR_SPLASHSCREEN, false).withProperty(
            Property.DISPLAY_TIME,
            splashSection.valueOrDefault(Property.DISPLAY_TIME, AppGlobals.cache.sponsorConfig.displayTime),
        ).withProperty(
            Property.DELAY,
            splashSection.valueOrDefault(Property.DELAY, AppGlobals.cache.sponsorConfig.delay),
        )
    }

    /**
     * Duplicate cleaning is on by default, and only the switch interval is set.
     */
    fun createSwitchBannerPlace(bannerPlaceId: String, sponsorPlaceKind: String, cleanDuplicates: Boolean = true): BannerPlace {
        val secondarySection = getOrCreateSponsorPlace(bannerPlaceId, sponsorPlaceKind)
        return BannerPlace(bannerPlaceId, sponsorPlaceKind, cleanDuplicates).withProperty(
            Property.SWITCH_INTERVAL,
            secondarySection.valueOrDefault(
                Property.SWITCH_INTERVAL,
                AppGlobals.cache.sponsorConfig.switchInterval,
            ),
        )
    }

    /**
     * Sandwich places never clean duplicates and carry only the first index and frequency values.
     */
    fun createSandwichBannerPlace(sandwichBannerPlaceId: String): BannerPlace {
        val sandwichSection = getOrCreateSponsorPlace(sandwichBannerPlaceId, SPONSOR_SANDWICH_BANNER)
        return BannerPlace(sandwichBannerPlaceId, SPONSOR_SANDWICH_BANNER, false).withProperty(
            Property.FIRST_INDEX,
            sandwichSection.valueOrDefault(Property.FIRST_INDEX, AppGlobals.cache.sponsorConfig.firstIndex),
        ).withProperty(
            Property.FREQUENCY,
            sandwichSection.valueOrDefault(Property.FREQUENCY, AppGlobals.cache.sponsorConfig.frequency),
        )
    }

    /**
     * Delegates with cleanDuplicates left at true, so the result matches getBanner for the same
     * arguments.
     */
    fun createBannerPlace(bannerPlaceId: String, sponsorPlaceKind: String): BannerPlace {
        return createSwitchBannerPlace(bannerPlaceId, sponsorPlaceKind)
    }

    fun getBanner(bannerPlaceId: String, sponsorPlaceKind: String): BannerPlace {
        return createSwitchBannerPlace(bannerPlaceId, sponsorPlaceKind)
    }

    // The gallery scrolls on its own, so its place carries no display properties.
    fun createGalleryBannerPlace(bannerPlaceId: String, sponsorPlaceKind: String, cleanDuplicates: Boolean): BannerPlace {
        // Called only to make sure the place record exists; the returned Section is not used.
        getOrCreateSponsorPlace(bannerPlaceId, sponsorPlaceKind)
        return BannerPlace(bannerPlaceId, sponsorPlaceKind, cleanDuplicates)
    }

    override fun getBannersForPlace(bannerPlace: BannerPlace): List<SponsorBanner> {
        // With no current activity or no Realm, the result is an empty list rather than an error.
        val realm = AppGlobals.cache.activityHolder.activity?.realm
        realm ?: return ArrayList()

        val section = realm.where(Section::class.java).equalTo(F_REAL_MID, bannerPlace.id).findFirst()
        section ?: return ArrayList()

        val resultModels = querySponsors(section, realm)

        val banners = ArrayList<SponsorBanner>()
        for (model in resultModels) {
            // The base URL and image path are joined as they are, so any separator must come from
            // one of the two parts.
            val imageUrl = AppUtils.getFilesUrl() + model.image.path
            val banner = SponsorBanner(model.realmId, imageUrl, bannerPlace)
            banner.title = model.title
            banner.clickUrl = model.clickUrl
            banner.clickParam = model.targetParam
            banners.add(banner)
        }

        // The order is random on each call, so two calls for the same place may return banners in
        // different orders.
        banners.shuffle()

        return banners
    }

    /**
     * In the view event the place kind fills both the second and fifth arguments, and the content
     * type is null.
     */
    override fun onBannerViewed(banner: SponsorBanner) {
        AnalyticsTracker.getInstance().logSponsoredEvent(
            AnalyticsTracker.EventName.VIEW_SPONSORED_CONTENT.toString(), banner.bannerPlace.kind,
            banner.bannerPlace.id, null, banner.bannerPlace.kind,
            banner.id, findTrackingInfo(banner.id),
        )
    }

    override fun onBannerClick(banner: SponsorBanner) {
        AnalyticsTracker.getInstance().logSponsoredEvent(
            AnalyticsTracker.EventName.SELECT_SPONSORED_CONTENT.toString(), banner.bannerPlace.id,
            ActionType.fromUrl(banner.clickUrl).trackingContentType.toString(),
            banner.imageUrl, banner.bannerPlace.kind, banner.id, findTrackingInfo(banner.id),
        )
        // The action is built only after the select event has been logged.
        AppGlobals.cache.actionFactory.buildUrlAction(null, null, banner.clickUrl!!, banner.clickParam)
    }

    private fun getOrCreateSponsorPlace(sponsorPlaceId: String, kind: String): Section {
        // The store is closed by use when the block ends, including on the early return.
        SectionStore.builder().type(BitmaskFlag.SPONSOR).build().use { sectionStore ->
            var sponsorPlace = sectionStore.getSection(sponsorPlaceId)
            if (sponsorPlace == null) {
                sponsorPlace = Section(sponsorPlaceId)
                // The parent id is the text before the first underscore, so "abc_def_1" gets
                // parent "abc"; ids without an underscore get no parent.
                if (sponsorPlaceId.contains("_")) {
                    sponsorPlace.parentId = sponsorPlaceId.substring(0, sponsorPlaceId.indexOf("_"))
                }
                // The kind is set only on new records, so an existing place keeps its stored kind
                // even if the caller passes another.
                sponsorPlace.kind = kind
                sectionStore.save(sponsorPlace)
            }

            return sponsorPlace
        }
    }

    private fun isAdditiveMode(section: Section, results: List<RoutingModel>): Boolean {
        // Because && binds tighter than ||, rule matching applies in ADDITIVE mode, or in OVERRIDE
        // mode when there are no directly linked sponsors. Any other mode uses only the direct
        // links.
        return section.mode == Section.Mode.ADDITIVE || section.mode == Section.Mode.OVERRIDE && results.isEmpty()
    }

    private fun matchesSponsorPlace(rule: PlaceRule, section: Section): Boolean {
        // The place pattern uses "*" as a wildcard; literal dots are escaped
        val pattern = Regex(rule.sponsorPlacePattern.replace(".", "\\.").replace("*", ".*"))
        return rule.kind == section.kind && pattern.matches(section.realmId)
    }

    private fun querySponsors(section: Section, realm: Realm): List<RoutingModel> {
        // Direct sponsors are those whose sponsorPlace has this place's realmId.
        val results = realm.where(RoutingModel::class.java)
            .equalTo(CategoryUtils.fieldPath(F_RM_SPONSOR_PLACE, F_REAL_MID), section.realmId).findAll()
        if (!isAdditiveMode(section, results)) return results

        // The results are copied into a plain list so that rule matches can be appended.
        val resultsAdditive = ArrayList(results)

        val sponsorPlaceRoutingModels =
            realm.where(RoutingModel::class.java).isNotNull(F_RM_SPONSOR_PLACE).findAll()
        val withNegativeFiltering = ArrayList<RoutingModel>()

        for (routingModel in sponsorPlaceRoutingModels) {
            val found_include =
                routingModel.includes.any { rule: PlaceRule -> matchesSponsorPlace(rule, section) }
            val excluded =
                routingModel.excludes.any { rule: PlaceRule -> matchesSponsorPlace(rule, section) }
            // An exclude match always wins over an include match.
            if (found_include && !excluded) {
                withNegativeFiltering.add(routingModel)
            }
        }

        resultsAdditive.addAll(withNegativeFiltering)
        return resultsAdditive
    }

    private fun findTrackingInfo(id: String): TrackingInfo? =
        AppGlobals.cache.realm.where(RoutingModel::class.java)?.equalTo(F_REAL_MID, id)?.findFirst()?.trackingInfo

    companion object {
        /**
         * These are the place kinds used for splash and sandwich slots, followed by the Realm
         * field names used in queries.
         */
        private const val SPONSOR_SPLASHSCREEN = "SponsorSplashscreen"
        private const val SPONSOR_SANDWICH_BANNER = "SponsorSandwichBanner"
        private const val F_REAL_MID = "realmId"
        private const val F_RM_SPONSOR_PLACE = "sponsorPlace"
    }
}
