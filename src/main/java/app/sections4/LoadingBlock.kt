/*
 * Wraps the loading or error status and its retry callback into a single action button item, the
 * only section this block returns.
 */
package app.sections4

import adapters.Section
import app.sections.ActionButtonItem

class LoadingBlock: SectionBlock.DataBlock<LoadingBlock.LoadingData>() {

    override fun doCreateSections(data: LoadingData): List<Section> {

        return listOf(ActionButtonItem(data = data))

    }

    data class LoadingData(

            val loadingStatus: LoadingStatus,
            val onRetry: () -> Unit

    ): BlockData

    enum class LoadingStatus {

        LOADING, ERROR

    }

}
