/*
 * Lets injection build a FendeNexBuilder for page.PageItem from its provider.
 */
package app.ui.sections

import javax.inject.Inject
import page.PageItem as SectionsPageItem
import javax.inject.Provider

class PageItemFactory @Inject constructor(
    pageItemProvider: Provider<SectionsPageItem>,
) :
    FendeNexBuilder<SectionsPageItem>(pageItemProvider)
