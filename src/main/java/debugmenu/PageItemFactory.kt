/*
 * Injectable PageItemBuilder for DebugMenuActivity that passes its provider to the base class.
 */
package debugmenu

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class PageItemFactory @Inject constructor(
    pageItemProvider: Provider<DebugMenuActivity>
) : PageItemBuilder<PageItemFactory, DebugMenuActivity>(pageItemProvider)
