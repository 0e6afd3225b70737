/*
 * Hands the injected FragmentPageItem provider to PageItemBuilder, which is typed with this
 * factory itself.
 */
package app.pages

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class PageItemFactory @Inject constructor(
    pageItemProvider: Provider<FragmentPageItem>,
) : PageItemBuilder<PageItemFactory, FragmentPageItem>(pageItemProvider)
