/*
 * Supplies the sections screen's view model, which an assisted factory builds from the
 * FendeNexItem page item's default blocks and tracking info.
 */
package app.ui.sections

import androidx.fragment.app.viewModels
import javax.inject.Inject
import fendenex.viewmodel.DefaultSectionsViewModel
import fendenex.viewmodel.FendeNexViewModel

open class SectionsFragment : SectionsBaseFragment() {

    @Inject
    lateinit var sectionsViewModelFactory: DefaultSectionsViewModel.AssistedFactory

    private val sectionsViewModel: FendeNexViewModel by viewModels() {
        // Runs only when no model exists yet, and a missing page item throws
        // IllegalStateException.
        val fendeNexItem = getPageItem<FendeNexItem>() ?: error("no FendeNexItem found")
        DefaultSectionsViewModel.createFactory(
            sectionsViewModelFactory,
            fendeNexItem.defaultBlocks,
            fendeNexItem.getTrackingInfo()
        )
    }

    override val viewModel: FendeNexViewModel get() = sectionsViewModel

    companion object
}
