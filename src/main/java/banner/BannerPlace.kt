package banner

/**
 * A place in the UI that shows sponsor banners: its id (for example "navi_home_SponsorBanner"),
 * the kind of sponsor place, whether duplicate banners are left out, and its display properties.
 */
class BannerPlace @JvmOverloads constructor(
    val id: String,
    val kind: String,
    private val cleanDuplicates: Boolean = true,
) {

    enum class Property {
        DISPLAY_TIME,
        DELAY,
        SWITCH_INTERVAL,
        FIRST_INDEX,
        FREQUENCY,
    }

    private val properties = mutableMapOf<Property, Any?>()

    fun withProperty(property: Property, value: Any?): BannerPlace {
        properties[property] = value
        return this
    }
}
