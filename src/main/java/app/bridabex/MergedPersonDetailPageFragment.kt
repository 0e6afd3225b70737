package app.bridabex

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.coroutines.createScope
import app.model3.MatchEntity
import app.model3.ProfileEntity
import app.sections4.ButtonsSection
import app.sections4.DatesExhibitorsBlock
import app.sections4.DescriptionBlock
import app.sections4.EntityInfoBlock
import app.sections4.HeaderBlock
import app.sections4.NotesBlock
import app.sections4.TitledTextBlock
import app.sections4.UserProfileListBlock
import de.elmenex.messeapp.core.tools.Either
import events.MatchConnectionRequestFailedEvent
import events.MatchConnectionRequestSuccessfulEvent
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.state.ViewEvent

/**
 * Detail page that picks its view model's entity kind from params, reloads data on each resume and
 * asks viewModel to rebuild block sections when events arrive.
 */
class MergedPersonDetailPageFragment : InjectableFragment(), CoroutineScope {

    companion object {
        fun newInstance() = MergedPersonDetailPageFragment()
    }

    /**
     * This is a getter, so logger is read on each access rather than at construction, which lets
     * logger be declared after it.
     */
    override val coroutineContext: CoroutineContext get() = logger.coroutineContext
    private val logger = createScope("PersonDetailPageFragment")

    @Inject
    lateinit var mergedPersonPageViewModelFactory: MergedPersonDetailPageViewModel.AssistedFactory

    /**
     * Built lazily on first access, so params must be readable by then; a ProfileEntity class or
     * any subclass selects Either.Left, and every other class selects Either.Right(MatchEntity).
     */
    private val mergedPersonViewModel: MergedPersonDetailPageViewModel by viewModels {
        MergedPersonDetailPageViewModel.provideFactory(
            mergedPersonPageViewModelFactory,
            params.entityId,
            if (ProfileEntity::class.java.isAssignableFrom(params.entityClass))
                Either.Left(ProfileEntity::class.java)
            else
                Either.Right(MatchEntity::class.java))
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so data is reloaded whenever the user comes back to this page, not
        // only on first display.
        mergedPersonViewModel.updateData()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewEffect()
    }

    /**
     * Collection is tied to the view lifecycle: it stops when the view leaves RESUMED and restarts
     * on the next resume, so effects are only handled while the page is in the foreground.
     */
    private fun observeViewEffect(): Job = lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            mergedPersonViewModel.events.collect(::handleViewEffect)
        }
    }

    /**
     * Refresh is sent to viewModel, not mergedPersonViewModel, and lists all eight section classes
     * this page rebuilds.
     */
    private fun handleViewEffect(effect: PersonDetailEvent) {
        when (effect) {
            is PersonDetailEvent.Refresh -> viewModel.handleEvent(
                ViewEvent.RecreateBlockSections(
                    listOf(
                        HeaderBlock::class,
                        ButtonsSection::class,
                        EntityInfoBlock::class,
                        UserProfileListBlock::class,
                        DatesExhibitorsBlock::class,
                        DescriptionBlock::class,
                        TitledTextBlock::class,
                        NotesBlock::class
                    )
                )
            )
        }
    }

    private fun resetSections() {
        // Only the buttons section is recreated.
        viewModel.handleEvent(
            ViewEvent.RecreateBlockSections(
                listOf(
                    ButtonsSection::class
                )
            )
        )
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMatchConnectionRequestFailedEvent(event: MatchConnectionRequestFailedEvent) {
        resetSections()
    }

    /**
     * Success and failure share one reset, so the buttons are rebuilt however the connection
     * request ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMatchConnectionRequestSuccessfulEvent(event: MatchConnectionRequestSuccessfulEvent) {
        resetSections()
    }

}
