/*
 * Adds a Compose-based draggable button to a view container and ties it to a page manager. The
 * hide flow reports whether the current page is the target page, and a click shows the target page
 * as root.
 */
package app.fab

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.ui.platform.ComposeView
import actions.AppComponent
import app.fab2.DraggableFab
import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DraggableFabServiceImpl @Inject constructor(
    private val keyValueStorage: KeyValueStore,
    private val pageManager: AppComponent,
) : DraggableFabService {

    override fun addDraggableFab(
        container: ViewGroup,
        targetPageId: String,
        @DrawableRes drawableRes: Int,
        @ColorInt color: Int
    ) {
        // Each call creates a new ComposeView, so calling twice on one container adds two buttons.
        container.addView(
            ComposeView(container.context).also {
                it.setContent {
                    DraggableFab(
                        keyValueStorage,
                        drawableRes,
                        color,
                        hide = hideButtonFlow(targetPageId),
                        onClick = { hideButtonNow(targetPageId) },
                    )
                }
            }
        )
    }

    // Emits true whenever the current page is the target page
    private fun hideButtonFlow(targetPageId: String): Flow<Boolean> {
        return flow {
            // A null current page never equals the id, so it emits false.
            pageManager.observeCurrentPage().collect { page ->
                emit(page?.pageId == targetPageId)
            }
        }
    }

    private fun hideButtonNow(targetPageId: String) {
        // If no page has this id, the click does nothing.
        pageManager.findPageById(targetPageId)?.displayAsRoot()
    }
}
