/*
 * Builds one organization section, shown as a list or a carousel, from exhibitor data that an
 * optional caller-supplied provider may replace. doCreateSections first runs sortOrganizations,
 * which picks the source list and, for carousels without preserveOriginalOrder, reorders it. The
 * order puts exhibitors with a sortOrder first in ascending order, then those with links, then the
 * rest, and the last two groups are shuffled anew on every call. It then picks the visible limit
 * and wraps the result in the section type matching displayMode.
 */
package app.sections4

import adapters.Section
import app.exhibitor.Exhibitor
import app.res.OnboardingConfig
import de.elmenex.messeapp.core.tracking.TrackingParams
import organization.OrganizationListBuilder2

data class OrganizationsBlock(
    val sectionTitle: String? = null,
    private val customDataProvider: (() -> List<Exhibitor>)? = null,
    private val displayMode: OnboardingConfig.ViewStyle = OnboardingConfig.ViewStyle.LIST,
    private val limit: Int? = null,
    val categoryIds: List<String>? = null,
    private val showShadow: Boolean = false,
    private val preserveOriginalOrder: Boolean = false
) : SectionBlock.DataBlock<OrganizationsBlock.OrganizationsData>() {

    override fun doCreateSections(data: OrganizationsData): List<Section> {
        val organizationsData = sortOrganizations(data)

        // An explicit limit wins; otherwise a list shows 3 entries and any other style 20, so a
        // carousel with limit null gets 20.
        val displayLimit = this.limit ?: when (displayMode) {
            OnboardingConfig.ViewStyle.LIST -> 3
            else -> 20
        }

        return when (displayMode) {
            OnboardingConfig.ViewStyle.LIST -> {
                listOf(OrganizationList(
                    data = organizationsData,
                    limit = displayLimit,
                    showShadow = showShadow
                ))
            }

            OnboardingConfig.ViewStyle.CAROUSEL -> {
                listOf(OrganizationCarouselSection(
                    data = organizationsData,
                    limit = displayLimit,
                    showShadow = showShadow
                ))
            }
        }
    }

    /**
     * Sortiert die Organisationen mit folgender Priorität:
     * 1. Organisationen mit sortOrder
     * 2. Organisationen mit links
     * 3. Alle anderen
     */
    private fun sortOrganizations(data: OrganizationsData): OrganizationsData {
        // The provider, when set, is invoked on every call, and its result replaces
        // data.organizations entirely.
        val organizations = customDataProvider?.invoke() ?: data.organizations

        // List mode and preserveOriginalOrder keep the incoming order; the data object is copied
        // only when the provider supplied the list.
        if (preserveOriginalOrder || displayMode == OnboardingConfig.ViewStyle.LIST) {
            return if (customDataProvider != null) {
                data.copy(organizations = organizations)
            } else {
                data
            }
        }

        val prioritizedOrganizations = mutableListOf<Exhibitor>()
        val organizationsWithLinks = mutableListOf<Exhibitor>()
        val otherOrganizations = mutableListOf<Exhibitor>()

        organizations.forEach { org ->
            when {
                // The checks run in order, so an exhibitor with both sortOrder and links lands
                // only in the prioritized bucket.
                org.sortOrder != null -> prioritizedOrganizations.add(org)
                org.links != null -> organizationsWithLinks.add(org)
                else -> otherOrganizations.add(org)
            }
        }

        // sortWith is stable, so exhibitors with equal sortOrder keep their input order.
        if (prioritizedOrganizations.size > 1) {
            prioritizedOrganizations.sortWith(PriorityComparator())
        }

        val sortedOrganizations = ArrayList<Exhibitor>().apply {
            addAll(prioritizedOrganizations)
            // shuffled gives a fresh random order each time, so linked and plain exhibitors change
            // sequence whenever sections are rebuilt, yet always follow the prioritized ones.
            addAll(organizationsWithLinks.shuffled())
            addAll(otherOrganizations.shuffled())
        }

        return data.copy(organizations = sortedOrganizations)
    }

    class PriorityComparator : Comparator<Exhibitor> {
        override fun compare(a: Exhibitor, b: Exhibitor): Int {
            // Only prioritized exhibitors are sorted with this, so both sortOrder values are
            // non-null here and compareValues orders them ascending.
            return compareValues(a.sortOrder, b.sortOrder)
        }
    }

    data class OrganizationsData(
        val sectionTitle: String,
        val organizations: List<Exhibitor>,
        val contextName: String? = null,
        val organizationsListEntityTypeFilter: (OrganizationListBuilder2) -> Unit = OrganizationsEntityFilter,
        val categoryIds: List<String>? = null,
        val trackingParams: TrackingParams = TrackingParams()
    ) : BlockData {
        /**
         * Default for organizationsListEntityTypeFilter: invoking it leaves the given builder
         * unchanged.
         */
        private object OrganizationsEntityFilter : (OrganizationListBuilder2) -> Unit {
            override fun invoke(builder: OrganizationListBuilder2) {
                // do nothing
            }
        }
    }
}
