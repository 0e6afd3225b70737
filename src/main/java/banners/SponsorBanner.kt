package banners

import banner.BannerPlace

/**
 * One sponsor graphic to show at a banner place: the id of its sponsor binding, the URI of the
 * downloaded image, an optional title and the action kind a tap runs (clickUrl). The sponsor
 * gallery reads the same banner as image and link.
 */
class SponsorBanner(val id: String, val imageUrl: String, val bannerPlace: BannerPlace) {

    var title: String? = null

    var clickUrl: String? = null

    /** The parameter of the action a tap runs (an entity id, a page id or a URL). */
    var clickParam: String? = null

    val image: String
        get() = imageUrl

    val link: String?
        get() = clickUrl
}
