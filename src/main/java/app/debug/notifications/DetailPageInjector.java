/*
 * Single-method interface through which a DebugInboundFilterFragment is handed over for injection.
 */
package app.debug.notifications;

import de.elmenex.messeapp.core.presentation.debug.localnotification.pages.DebugInboundFilterFragment;

public interface DetailPageInjector {

    void injectDetailPage(DebugInboundFilterFragment debugInboundFilterFragment);
}
