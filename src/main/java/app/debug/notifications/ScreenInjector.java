/*
 * Single-method interface through which a DebugTemplateListFragment is handed over for injection.
 */
package app.debug.notifications;

import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugTemplateListFragment;

public interface ScreenInjector {

    void injectScreen(DebugTemplateListFragment debugTemplateListFragment);
}
