package app.inject.bindings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.sections4.LoadableBlock
import app.sections4.NewsStoriesBlock
import app.sections4.SectionBlock
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fendenex.viewmodel.FendeNexViewModel
import ui.state.ViewEvent

/**
 * Sections of one start page tab. StartPageFragment reloads parts of them when it resumes.
 */
class StartPageSectionsViewModel @AssistedInject constructor(
    @Assisted val pageId: String,
    @Assisted sectionBlocks: List<SectionBlock>,
) : FendeNexViewModel(sectionBlocks) {

    /**
     * Loads the sections again when none is shown yet, e.g. after the first load failed.
     */
    fun retry() {
        if (visibleSections.isEmpty()) {
            handleEvent(ViewEvent.Init)
        }
    }

    /**
     * Rebuilds the news blocks, whose items change with each data update.
     */
    fun refreshSections() {
        handleEvent(ViewEvent.RecreateBlockSections(listOf(NewsStoriesBlock::class)))
    }

    /**
     * Rebuilds the schedule blocks, since bookings may have changed while the page was hidden.
     */
    fun invalidateScheduleItems() {
        handleEvent(ViewEvent.RecreateBlockSections(listOf(LoadableBlock::class)))
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(pageId: String, sectionBlocks: List<SectionBlock>): StartPageSectionsViewModel
    }

    companion object {
        /**
         * modelClass is ignored; the factory always builds a StartPageSectionsViewModel for the page.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            pageId: String,
            sectionBlocks: List<SectionBlock>,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(pageId, sectionBlocks) as T
        }
    }
}
