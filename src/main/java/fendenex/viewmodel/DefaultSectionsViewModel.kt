/*
 * Builds DefaultSectionsViewModel instances through Dagger assisted injection. The section blocks
 * and optional tracking params are supplied at runtime, while the remaining constructor dependency
 * comes from the graph. createFactory wraps the Dagger-generated AssistedFactory in a
 * ViewModelProvider.Factory that keeps those runtime arguments and passes them on every create
 * call.
 */
package fendenex.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.res.OnboardingConfig
import app.sections4.SectionBlock
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import de.elmenex.messeapp.core.tracking.TrackingParams

class DefaultSectionsViewModel @AssistedInject constructor(
    @Assisted sectionBlocks: List<SectionBlock>,
    @Assisted tracker: TrackingParams?,
    settings: OnboardingConfig,
) : FendeNexViewModel(sectionBlocks, tracker) {

    companion object {
        fun createFactory(
            assistedFactory: AssistedFactory,
            sectionBlocks: List<SectionBlock>,
            tracker: TrackingParams?,
        ): ViewModelProvider.Factory {
            return AssistedViewModelFactory(assistedFactory, sectionBlocks, tracker)
        }
    }

    private class AssistedViewModelFactory(
        private val assistedFactory: AssistedFactory,
        private val sectionBlocks: List<SectionBlock>,
        private val tracker: TrackingParams?,
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always returns a DefaultSectionsViewModel cast to T, so this
         * factory only suits requests for that class or one of its supertypes.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return assistedFactory.create(sectionBlocks, tracker) as T
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            sectionBlocks: List<SectionBlock>,
            tracker: TrackingParams?,
        ): DefaultSectionsViewModel
    }
}
