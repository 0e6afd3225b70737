package provider

import banner.BannerPlace
import banners.SponsorBanner

/**
 * Supplies the banners of a banner place and hears when one is seen or tapped (see
 * SponsorBannerManager); BannerHelper shows them.
 */
interface BannerProvider {

    fun getBannersForPlace(bannerPlace: BannerPlace): List<SponsorBanner>

    fun onBannerViewed(banner: SponsorBanner)

    fun onBannerClick(banner: SponsorBanner)
}
