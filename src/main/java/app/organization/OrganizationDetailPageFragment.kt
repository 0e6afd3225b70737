/*
 * Shows an organization detail page on top of DetailPageFragment. An injected assisted factory
 * builds OrganizationDetailPageViewModel for params.entityId. That view model's actions are
 * collected while the view is resumed and forwarded as ViewEvents to the inherited viewModel. Each
 * resume also asks it to update the connection status. The fragment is its own CoroutineScope,
 * borrowing the context of the scope made by createScope.
 */
package app.organization

import detailpage.DetailPageFragment
import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.coroutines.createScope
import app.sections2.BlockSection
import app.sections4.SectionBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.state.ViewEvent
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

class OrganizationDetailPageFragment : DetailPageFragment(), CoroutineScope {

    companion object {
        fun create(): OrganizationDetailPageFragment =
            OrganizationDetailPageFragment()
    }

    /**
     * Must be injected before organizationViewModel is first read, since its factory producer uses
     * it; reading this lateinit earlier throws.
     */
    @Inject
    lateinit var organizationPageViewModelFactory: OrganizationDetailPageViewModel.AssistedFactory

    private val logger = createScope("OrganizationDetailPageFragment")

    /**
     * Coroutines launched with this fragment as their scope run in the coroutine context of
     * logger.
     */
    override val coroutineContext: CoroutineContext
        get() = logger.coroutineContext

    /**
     * The factory runs on first access of organizationViewModel, so params.entityId is read then, not at
     * construction.
     */
    private val organizationViewModel: OrganizationDetailPageViewModel by viewModels(
        factoryProducer = {
            OrganizationDetailPageViewModel.provideFactory(
                organizationPageViewModelFactory,
                params.entityId
            )
        }
    )

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the connection status is refreshed each time the page returns
        // to the foreground.
        organizationViewModel.updateConnectionStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts here because it is bound to viewLifecycleOwner, which exists only once
        // a view has been created.
        observeViewEffect()
    }

    /* ##############
     *  View Effect Handling
     * ############## */

    private fun observeViewEffect() = lifecycleScope.launch {
        // repeatOnLifecycle starts collecting each time the view reaches RESUMED and cancels the
        // collection when it drops below, so actions are not collected while paused.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            organizationViewModel.actions.collect(::forwardViewEffect)
        }
    }

    private fun forwardViewEffect(effect: BlockSection) {
        // Only RecreateBlockSection is handled: its sectionBlock class is wrapped in a one-element
        // list and sent to the inherited viewModel as a RecreateBlockSections event.
        when (effect) {
            is BlockSection.RecreateBlockSection<*> -> {
                viewModel.handleEvent(
                    ViewEvent.RecreateBlockSections(
                        listOf(effect.sectionBlock) as List<KClass<SectionBlock>>
                    )
                )
            }
        }::class
    }
}
