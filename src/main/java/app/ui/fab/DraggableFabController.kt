package app.ui.fab

import actions.AppComponent
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.fab.DraggableFabService
import app.res.OnboardingConfig
import app.res.StringIds
import app.res.StringProvider
import javax.inject.Inject

/**
 * Controller that manages showing the persistent floating action button.
 * Checks the configured page and the filter value whether to show it.
 */
class DraggableFabController @Inject constructor(
    private val draggableFabService: DraggableFabService,
    private val appSettings: OnboardingConfig,
    private val pageManager: AppComponent,
    private val filterValue: StringProvider?,
) {

    /**
     * The button shows only if its page exists and any configured custom value matches the filter.
     */
    private fun isVisibleFor(buttonConfig: OnboardingConfig.FloatingButtonConfig): Boolean {
        if(!pageManager.containsPage(buttonConfig.pageId)) return false   // page not available

        // A null customValue disables the check; a set one with no filterValue hides the button.
        if(buttonConfig.customValue != null && filterValue?.get() != buttonConfig.customValue) return false // filter value does not match the configured one
        return true // otherwise always show Button
    }

    fun showFab(container: ViewGroup) {
        val buttonConfig = appSettings.floatingButton ?: return
        if (!isVisibleFor(buttonConfig)) return

        // Uses the resource colour only when the config sets no colorInt.
        val colorInt = buttonConfig.colorInt ?: ContextCompat.getColor(container.context,
            StringIds.stringH)
        draggableFabService.addDraggableFab(container, buttonConfig.pageId, buttonConfig.iconResId, colorInt)
    }
}
