package errors

import app.ui.sections.FendeNexBuilder
import javax.inject.Inject
import javax.inject.Provider

/**
 * Only fixes the item type; all building logic comes from FendeNexBuilder.
 */
class DiscoverPageItemFactory @Inject constructor(
    pageItemProvider: Provider<DiscoverPageItem>
) : FendeNexBuilder<DiscoverPageItem>(pageItemProvider)
