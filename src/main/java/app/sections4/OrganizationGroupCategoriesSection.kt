/*
 * Renders a text card whose embedded recycler lists grouped organizations, each one a pair of an
 * interest category and its exhibitors. Binding first binds the card, then attaches an
 * ExhibitorAdapter through a ScrollStateSaver that uses this section as the delegate for saving
 * and restoring scroll state. The section is hidden when there are no groups.
 */
package app.sections4

import adapters.ScrollStateSaver
import adapters.ScrollStateSaver.ScrollStateDelegate
import adapters.TextCardAdapter
import adapters.TextCardAdapter.TextCardHolder
import app.adapter.ExhibitorAdapter
import android.os.Bundle
import android.util.Log
import android.view.View
import app.binding.OrganizationCategoriesSectionBinding
import app.exhibitor.Exhibitor
import app.res.ResourceIdsPrimary
import model.InterestCategory

class OrganizationGroupCategoriesSection(
    sectionId: String? = null,
    private val data: OrganizationsGroupedByCategoriesCarouselBlock.GroupedOrganizationsData
) : TextCardAdapter<OrganizationGroupCategoriesSection.CategoriesHolder>(sectionId), ScrollStateDelegate {

    override fun getViewType(): Int = ResourceIdsPrimary.organizationCategoriesSection

    override fun getSubtitle(): String = data.sectionTitle

    override val isElevated: Boolean = true

    override fun isVisible(): Boolean = data.organizations.isNotEmpty()

    private val itemLoader = ScrollStateSaver<Pair<InterestCategory, List<Exhibitor>>>(this)

    override fun createHolder(view: View): CategoriesHolder {
        return CategoriesHolder(view)
    }

    override fun bindHolder(holder: CategoriesHolder) {
        super.bindCard(holder)

        // A failure while attaching is logged and not rethrown, so binding the card still
        // completes.
        try {
            itemLoader.attach(
                holder.binding.exhibitorsRecycler,
                ExhibitorAdapter(),
                data.organizations
            )
        } catch (e: Exception) {
            Log.e("OrgaGroupCatsSection", "init failed: ${e.localizedMessage}", e)
        }
    }

    class CategoriesHolder(view: View) : TextCardHolder(view) {
        val binding = OrganizationCategoriesSectionBinding.bind(view)
    }

    override fun saveState(state: Bundle) = storeState(state)

    /**
     * Returns null when saveState() gives anything other than a Bundle.
     */
    override fun getSavedState(): Bundle? = saveState() as? Bundle

    companion object
}
