/*
 * Binds NotificationListScreen to the generic PageItemBuilder and hands it an injected provider of
 * screen instances.
 */
package notifications

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class PageItemsProvider @Inject constructor(
    pageItemProvider: Provider<NotificationListScreen>
) : PageItemBuilder<PageItemsProvider, NotificationListScreen>(pageItemProvider)
