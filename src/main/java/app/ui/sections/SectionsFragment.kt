package app.ui.sections

import de.elmenex.messeapp.core.fragments.BasePageFragment
import androidx.fragment.app.viewModels
import javax.inject.Inject
import fendenex.viewmodel.DefaultSectionsViewModel
import fendenex.viewmodel.FendeNexViewModel

open class SectionsFragment : BasePageFragment() {

    @Inject
    lateinit var sectionsViewModelFactory: DefaultSectionsViewModel.AssistedFactory

    /**
     * This lambda runs only on first access, so injection and pageItem must be done by then.
     */
    private val sectionsViewModel: FendeNexViewModel by viewModels() {
        // A null pageItem fails via error(); a pageItem of another type throws ClassCastException.
        val fendeNexItem = pageItem as FendeNexItem? ?: error("no FendeNexItem found")
        DefaultSectionsViewModel.create(
            sectionsViewModelFactory,
            fendeNexItem.defaultBlocks,
            fendeNexItem.getTrackingInfo()
        )
    }

    override fun getViewModel(): FendeNexViewModel = sectionsViewModel

    companion object
}
