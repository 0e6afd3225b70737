package events

/**
 * Posted when the sponsor splash closes. clickResult is 1 when the banner was tapped, else 0.
 */
data class BannerClosedEvent(val clickResult: Int, val placeId: String?, val bannerIndex: Int)
