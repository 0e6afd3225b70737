/*
 * Shows a limited list of organizations as a list section, binding each cell through an exhibitor
 * cell manager and logging an analytics selection before passing clicks on to it. The repository
 * and the cell manager are created lazily on first use, the repository from the realms of the
 * activity currently tracked. The "show all" navigator applies the block's entity type filter and
 * takes the section title as its title.
 */
package app.sections4

import android.view.View
import adapters.ViewListSection
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import app.res.AppGlobals
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.tracking.AnalyticsTracker

class OrganizationList(
    id: String? = null,
    limit: Int,
    private val data: OrganizationsBlock.OrganizationsData,
    private val showShadow: Boolean,
) : ViewListSection<Exhibitor>(id, limit) {
    private val sectionId = data.sectionTitle
    private val entities = data.organizations
    /**
     * The tracked activity may be null, in which case both realms are passed as null.
     */
    private val filterConfig: ExhibitorRepository by lazy {
        AppGlobals.getCache().activityTracker.activity.run {
            ExhibitorRepository.builder()
                .realm(this?.realm)
                .secondaryRealm(this?.secondaryRealm)
                .build()
        }
    }
    private val cellManager: ExhibitorCellManager by lazy {
        ExhibitorCellManager(provider, filterConfig).also {
            it.configure(
                ExhibitorCellManager.Option.FAVORITE_ALWAYS_AS_BADGE,
                ExhibitorCellManager.Option.NO_OPTION
            )
        }
    }

    override fun getItems() = entities

    override val isElevated: Boolean get() = showShadow

    override fun getNavigator() =
        provider.organizationList()
            .apply {
                data.organizationsListEntityTypeFilter.invoke(this)
            }
            .withTitle(getSubtitle(), data.contextName)
            .build()

    override fun bindItemView(cellView: View, entity: Exhibitor) {
        cellManager.bind(cellView, entity)
    }

    override fun onItemClick(view: View, entity: Exhibitor) {
        // With trackingName "home" and no custom destination page this gives
        // "home_sectionOrganizationlist".
        val contentId = "${data.trackingParams.trackingName}" +
                "_${data.trackingParams.trackingCustomDestinationPage ?: "sectionOrganizationlist"}"
        AnalyticsTracker.getInstance().logSelectContent(
            contentId,
            "${entity.country}_${entity.id}",
            AnalyticsTracker.ContentType.ORGANIZATION.toString(),
            listOf(entity)
        )

        cellManager.onItemClick(view, entity)
    }

    override fun getLayoutFor(entity: Exhibitor) = cellManager.layoutId

    override fun onAttached() {
        // Reading the lazy property here creates the repository first if no earlier call has.
        filterConfig.close()
    }

    override fun getSubtitle() = sectionId
}
