/*
 * Places a Compose-built registration block inside the view-based section list. The section shows
 * only when the data enables registering for event dates. Each bind replaces the ComposeView's
 * content with RegisterInterestSectionContent, which is given the entity id, the
 * account-activation flag and the favorite setting.
 */
package app.sections

import android.view.View
import adapters.MarginAdapter
import adapters.SectionViewHolder
import app.binding.ComposeViewBinding
import app.res.ResourceIdsPrimary
import app.sections4.EventRegistrationBlock
import app.sections4.RegisterInterestSectionContent
import app.ui.ThemedContent

class RegisterInterestSection(
    subtitle: String? = null,
    private val data: EventRegistrationBlock.EventRegistrationData,
) : MarginAdapter<RegisterInterestSection.ComposeHolder>(subtitle) {

    class ComposeHolder(
        val viewBinding: ComposeViewBinding
    ) : SectionViewHolder(viewBinding.composeView)

    private val layoutId = ResourceIdsPrimary.sectionCompose

    override fun getViewType() = layoutId

    override fun isVisible() = data.enableRegisteringForEventDates

    override fun bindHolder(holder: ComposeHolder) {
        // Calling setContent on every bind swaps out whatever a reused holder showed before.
        holder.viewBinding.composeView.setContent {
            ThemedContent {
                RegisterInterestSectionContent(
                    data.entityId,
                    data.displayAccountActivationPage,
                    data.setFavorite
                )
            }
        }
    }

    override fun createHolder(view: View) = ComposeHolder(ComposeViewBinding.bind(view))

}
