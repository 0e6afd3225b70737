/*
 * Single-method interface that InjectableFragment.inject casts its component to, then passes
 * itself in as a ComposeDebugPageFragment.
 */
package app.debug.notifications;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.ComposeDebugPageFragment;

public interface FragmentComponent {

    void injectFragment(@NonNull ComposeDebugPageFragment fragment);
}
