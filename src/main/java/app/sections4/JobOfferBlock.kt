package app.sections4

import adapters.Section
import app.list.jobs.JobOfferListBuilder
import app.model.Event
import de.elmenex.messeapp.core.tracking.TrackingParams

/**
 * A block that displays job offers in either list or carousel format.
 *
 * @param displayMode Display mode (LIST, CAROUSEL)
 * @param limit Maximum number of job offers to show
 * @param sectionTitle Optional custom section title
 * @param sashColor Optional custom sash color
 * @param textColor Optional custom text color
 * @param subtitleColor Optional custom subtitle color
 * @param showShadow Whether to show shadow (card styling)
 * @param preserveOriginalOrder Whether the carousel keeps the original order instead of shuffling and putting job offers with a logo first
 */
data class JobOfferBlock(
    private val displayMode: JobOfferDisplayMode = JobOfferDisplayMode.LIST,
    private val limit: Int? = null,
    val sectionTitle: String? = null,
    val sashColor: Int? = null,
    val textColor: Int? = null,
    val subtitleColor: Int? = null,
    private val showShadow: Boolean = false,
    private val preserveOriginalOrder: Boolean = false,
) : SectionBlock.DataBlock<JobOfferBlock.Data>() {

    data class Data(
        val sectionTitle: String,
        val jobOffers: List<Event>,
        val contextName: String? = null,
        val sashColor: Int? = null,
        val textColor: Int? = null,
        val subtitleColor: Int? = null,
        val showLogo: Boolean = true,
        val jobOfferListEntityTypeFilter: (JobOfferListBuilder) -> Unit = {},
        val trackingParams: TrackingParams = TrackingParams(),
    ) : BlockData

    enum class JobOfferDisplayMode {
        LIST, CAROUSEL
    }

    /**
     * Builds the adapter items for this block.
     */
    override fun doCreateSections(data: Data): List<Section> {
        // An explicit limit always wins; the per-mode default applies only when none was given.
        val actualLimit = limit ?: when (displayMode) {
            JobOfferDisplayMode.LIST -> 3 // List: 3 items
            JobOfferDisplayMode.CAROUSEL -> 20 // Carousel: 20 items
        }

        return when (displayMode) {
            JobOfferDisplayMode.LIST -> {
                listOf(
                    JobOffersBlock(
                        limit = actualLimit,
                        data = data,
                        showShadow = showShadow
                    )
                )
            }

            JobOfferDisplayMode.CAROUSEL -> {
                // Only the carousel is reordered; the list mode passes data through in its
                // incoming order.
                val carouselData = prioritizeLogos(data)
                listOf(
                    JobOfferSection(
                        limit = actualLimit,
                        data = carouselData,
                        showShadow = showShadow
                    )
                )
            }
        }
    }

    // Job offers with a logo come first; each group is shuffled.
    private fun prioritizeLogos(data: Data): Data =
        if (preserveOriginalOrder) {
            data
        } else {
            val withLogo = ArrayList<Event>()
            val withoutLogo = ArrayList<Event>()
            for (jobOffer in data.jobOffers) {
                // An offer counts as having a logo when its website is non-null, the same test
                // JobOfferSection uses to choose between loading the website image and the
                // fallback icon.
                val hasLogo = jobOffer.website != null
                if (hasLogo) {
                    withLogo.add(jobOffer)
                } else {
                    withoutLogo.add(jobOffer)
                }
            }
            val prioritized = ArrayList<Event>()
            // Offers with a logo always come before those without. shuffled() returns a new random
            // order on every call, so each rebuild of the carousel can show a different order. An
            // empty input gives an empty list.
            prioritized.addAll(withLogo.shuffled())
            prioritized.addAll(withoutLogo.shuffled())
            // Only the offer list is replaced; the title, colours, filter and tracking values
            // carry over unchanged.
            data.copy(jobOffers = prioritized)
        }
}
