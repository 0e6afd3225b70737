/*
 * Provides a base for debug pages whose UI is drawn with Jetpack Compose. onCreateView builds a
 * full-size ComposeView, and onViewCreated sets its disposal strategy before handing it to the
 * subclass's bindCompose. Every page reads the same LocalNotificationDebugMenuViewModel through
 * the activity scope.
 */
package de.elmenex.messeapp.core.presentation.debug.localnotification.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.debug.notifications.InjectableFragment
import de.elmenex.messeapp.core.presentation.debug.localnotification.LocalNotificationDebugMenuViewModel

abstract class ComposeDebugPageFragment : InjectableFragment() {

    /**
     * Called on each view creation after the composition strategy is set, so subclasses put their
     * setContent call here.
     */
    abstract fun bindCompose(view: ComposeView)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // While the fragment has no context, no view is created.
        val context = context ?: return null
        return ComposeView(context)
            .apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the created view is not a ComposeView, the strategy and bindCompose are both skipped.
        val composeView = view as? ComposeView ?: return

        // Ties the composition to the view tree's lifecycle owner, so it is disposed when the
        // fragment's view is destroyed.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        bindCompose(composeView)
    }

    override fun popOnBackPressed(): Boolean {
        findNavController().popBackStack()
        return false
    }

    // Shared with the hosting activity so all debug pages use the same instance
    protected val viewModel by activityViewModels<LocalNotificationDebugMenuViewModel>()
}
