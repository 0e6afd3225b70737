/*
 * Single-method interface through which a DebugFilterLogFragment is handed over for injection.
 */
package app.debug.notifications;

import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugFilterLogFragment;

public interface PageInjector {

    void injectPage(DebugFilterLogFragment debugFilterLogFragment);
}
