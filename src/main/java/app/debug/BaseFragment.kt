/*
 * Hosts each debug menu tab as a Compose screen inside a fragment. onCreateView makes an empty
 * ComposeView, and onViewCreated sets its disposal strategy before the subclass fills it, so the
 * subclass only ever gets a view that already exists.
 */
package app.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewModel

/**
 * Base of the debug menu tabs: a full-size ComposeView whose content the subclass sets in
 * configureComposeView, and the debug menu view model shared with the hosting activity.
 */
abstract class BaseFragment : InjectableBaseFragment() {

    /**
     * Scoped to the hosting activity, so every tab in that activity shares one instance.
     */
    private val debugMenuViewModel by activityViewModels<DebugMenuViewModel>()

    fun viewModel(): DebugMenuViewModel = debugMenuViewModel

    abstract fun configureComposeView(composeView: ComposeView)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment with no context gets no view, so onViewCreated is not called.
        val context = context ?: return null
        return ComposeView(context)
            .apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A subclass that returns some other view type from onCreateView gets no configuration.
        val composeView = view as? ComposeView ?: return
        // The composition is disposed when the fragment's view is destroyed, not each time the
        // view detaches from the window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        configureComposeView(composeView)
    }
}
