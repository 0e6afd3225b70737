/*
 * Renders a block of badges with Jetpack Compose inside a view-based section. createHolder binds
 * the inflated layout through BadgesBinding. bindHolder sets the compose view's content to the
 * badge list wrapped in the app theme. The section is hidden when the badge list is empty.
 */
package app.sections

import android.view.View
import app.res.ResourceIdsPrimary
import app.binding.BadgesBinding
import adapters.MarginAdapter
import adapters.SectionViewHolder
import app.sections4.BadgesBlock
import app.sections4.DetailSectionBadgesContent
import app.ui.ThemedContent

class BadgesSection(
    id: String? = null,
    private val data: BadgesBlock.BadgesData
) : MarginAdapter<BadgesSection.BadgesHolder>(id) {

    private val layoutId = ResourceIdsPrimary.sectionBadges

    override fun getViewType(): Int = layoutId

    override fun isVisible(): Boolean = data.badges.isNotEmpty()

    override fun bindHolder(holder: BadgesHolder) {
        // setContent replaces any earlier composition, so rebinding a holder shows the current
        // data.
        holder.viewBinding.composeView.setContent {
            ThemedContent {
                DetailSectionBadgesContent(data.badges)
            }
        }
    }

    override fun createHolder(view: View): BadgesHolder {
        val binding = BadgesBinding.bind(view)
        return BadgesHolder(binding)
    }

    class BadgesHolder(val viewBinding: BadgesBinding) : SectionViewHolder(viewBinding.composeView)

    companion object {
        private const val TAG = "BadgesSection"
    }
}
